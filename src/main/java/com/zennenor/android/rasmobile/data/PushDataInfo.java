/*
 * Singleton that keeps received push messages, capped at MAXIMUM_PUSH_MESSAGE_NUM, and stores them
 * as XML in the private file pushData.xml. initialize loads the file once through a SAX handler.
 * add skips duplicates, trims the oldest entries, updates PushEventRepository, notifies two
 * activities and then saves. Each save builds the XML on the caller's thread and hands the string
 * to one background writer, which keeps writing the newest pending text until none is left.
 */
package com.zennenor.android.rasmobile.data;

import android.content.Context;

import com.zennenor.android.rasmobile.MainApp;
import com.zennenor.android.rasmobile.activity.PushMessageActivity;
import com.zennenor.android.rasmobile.activity.SiteListActivity;
import com.zennenor.android.rasmobile.push.GCM.RECEIVE;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class PushDataInfo
{
	private static final String TAG = PushDataInfo.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;

	public static final int EVENT_ID_PUSH_ADDED = 0x36271619;

	public static final int LATEST_VERSION = 100;

	/**
	 * Not final, so the cap can change at runtime; add trims the list to its current value.
	 */
	public static int MAXIMUM_PUSH_MESSAGE_NUM = 300;
	private static final String PUSH_DATA_XML = "pushData.xml";

	private static PushDataInfo _pushDataInfo = new PushDataInfo();
	/**
	 * Number of live writer threads, kept at 0 or 1 by the checks under this object's lock.
	 */
	private int _threadRunningCountForWrite = 0;
	/**
	 * Newest XML waiting to be written, or null when the writer has caught up; text replaced
	 * before the writer picks it up is never written.
	 */
	private String _textForWrite = null;
	private RECEIVE _lastChecked = null;
	private Context _context = null;
	private ArrayList<RECEIVE> _pushDatas = new ArrayList<RECEIVE>();

	private PushDataInfo()
	{
		_threadRunningCountForWrite = 0;
	}

	public RECEIVE getLastChecked()
	{
		return _lastChecked;
	}

	public void setLastChecked(RECEIVE lastChecked)
	{
		_lastChecked = lastChecked;
		writePushDataFile();
	}

	public void initialize(Context context)
	{
		synchronized(this)
		{
			// Only the first context is kept and the file is read only once; later calls do
			// nothing.
			if (null == _context)
			{
				_context = context;
				readPushDataFile(_context);
			}
		}
	}

	public static PushDataInfo getInstance()
	{
		synchronized(_pushDataInfo)
		{
			return _pushDataInfo;
		}
	}

	public synchronized boolean add(RECEIVE rcv)
	{
		int pushDatasNum = _pushDatas.size();

		// Returns false with no side effects if an equal message is already stored.
		for(int i = pushDatasNum - 1; i >= 0; i--)
		{
			if (_pushDatas.get(i).equals(rcv))
			{
				return false;
			}
		}

		_pushDatas.add(rcv);
		// Example: with 300 stored, the 301st add removes index 0, the oldest message.
		while(MAXIMUM_PUSH_MESSAGE_NUM < _pushDatas.size())
		{
			_pushDatas.remove(0);
		}
		PushEventRepository.get().add(rcv);
		PushMessageActivity.postMessage(EVENT_ID_PUSH_ADDED, null);
		SiteListActivity.postMessage(EVENT_ID_PUSH_ADDED, null);
		// 리스트에 추가되고 나서 파일에 push 데이터를 저장해 줌
		writePushDataFile();

		return true;
	}

	public synchronized void clear()
	{
		_pushDatas.clear();
		writePushDataFile();
	}

	public synchronized ArrayList<RECEIVE> getPushDatas()
	{
		// Returns the live list, not a copy; readPushDataFile replaces it, and add and clear
		// change it.
		return _pushDatas;
	}

	public synchronized String toXML()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("<?xml version=\"1.0\"?>\n");
		sb.append("<PUSH_DATA_LIST>");

		for(int i = 0; i < _pushDatas.size(); i++)
		{
			sb.append("\n\t<PUSH_DATA>");

			// Each message is stored as its JSON form with XML-illegal characters replaced.
			sb.append("\n\t\t<MESSAGE>" + SiteInfo.replaceIlegalXmlCharacters(_pushDatas.get(i).toJSON()) + "</MESSAGE>");

			sb.append("\n\t</PUSH_DATA>");
		}

		if (!_pushDatas.isEmpty())
		{
			// When nothing has been checked yet, the first stored message is written as last
			// checked; the element is left out when the list is empty.
			sb.append("\n\t<PUSH_DATA_LAST_CHECKED>" + SiteInfo.replaceIlegalXmlCharacters(((null == _lastChecked) ? _pushDatas.get(0) : _lastChecked).toJSON()) + "</PUSH_DATA_LAST_CHECKED>");
		}

		sb.append("</PUSH_DATA_LIST>");

		return sb.toString();
	}

	protected boolean existPushDataXml(Context context) {
		File fileCheck = context.getFileStreamPath(PUSH_DATA_XML);
		return (null != fileCheck) && fileCheck.exists();
	}

	private void writePushDataFile()
	{
		synchronized(this)
		{
			// The XML is built here under the lock, so the writer thread never reads _pushDatas.
			final String xmlString = toXML();

			Thread writeThread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					while(true)
					{
						byte[] dataBytes;

						synchronized(PushDataInfo.this)
						{
							// The count drops under the same lock that sets _textForWrite, so a
							// new save either finds the count at 0 and starts a thread, or this
							// loop picks up its text.
							if (null == _textForWrite)
							{
								--_threadRunningCountForWrite;
								break;
							}

							// getBytes uses the platform default charset.
							dataBytes = _textForWrite.getBytes();
							_textForWrite = null;
						}

						try
						{
							// MODE_PRIVATE replaces the file's previous contents on each write.
							FileOutputStream fos = MainApp.getAppContext().openFileOutput(PUSH_DATA_XML, Context.MODE_PRIVATE);
							fos.write(dataBytes);
							fos.close();
						}
						catch (FileNotFoundException e)
						{
							e.printStackTrace();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						catch (Exception e)
						{
						}
					}
				}
			});

			synchronized(this)
			{
				_textForWrite = xmlString;
				// A writer that is already running picks up the new text on its next pass, so no
				// second thread is started.
				if (0 == _threadRunningCountForWrite)
				{
					++_threadRunningCountForWrite;  // 한 스레드만 사용함
					writeThread.start();
				}
			}
		}
	}

	private static synchronized DataInputStream readPushMessageFile() {
		DataInputStream dis = null;

		try {
			FileInputStream fis = MainApp.getAppContext().openFileInput(PUSH_DATA_XML);
			dis = new DataInputStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			dis = null;
		}

		return dis;
	}

	private synchronized void readPushDataFile(Context context)
	{
		SAXParserFactory saxPF = SAXParserFactory.newInstance();

		if (existPushDataXml(context))
		{
			try
			{
				SAXParser saxParser = saxPF.newSAXParser();
				XMLReader xmlReader = saxParser.getXMLReader();

				PushDataXMLHandler sXMLHandler = new PushDataXMLHandler();

				// A fresh list replaces the current one, and the handler fills it during parsing.
				_pushDatas = new ArrayList<RECEIVE>();
				sXMLHandler.setPushDataList(_pushDatas);

				xmlReader.setContentHandler(sXMLHandler);

				// If the file cannot be opened the list stays empty and _lastChecked keeps its
				// value.
				DataInputStream dis = PushDataInfo.readPushMessageFile();
				if (null != dis) {
					xmlReader.parse(new InputSource(dis));
					_lastChecked = sXMLHandler.getLastChecked();
				}
			}
			catch (ParserConfigurationException e)
			{
				e.printStackTrace();
			}
			catch (SAXException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
