/*
 * Collects the text between tags and parses it as a GCM.RECEIVE at each closing MESSAGE or
 * PUSH_DATA_LAST_CHECKED tag. The caller sets the target list before parsing and reads the last
 * checked push afterwards. Other elements are ignored.
 */
package com.zennenor.android.rasmobile.data;

import com.zennenor.android.rasmobile.push.GCM;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * SAX handler for the file that PushDataInfo.toXML writes: each MESSAGE holds one push as JSON,
 * and PUSH_DATA_LAST_CHECKED the last push the user has seen. Elements are matched by qName, which
 * every parser fills, namespace-aware or not.
 */
public class PushDataXMLHandler extends DefaultHandler
{
	private static final String MESSAGE = "MESSAGE";
	private static final String PUSH_DATA_LAST_CHECKED = "PUSH_DATA_LAST_CHECKED";

	private ArrayList<GCM.RECEIVE> mPushDataList = null;
	private GCM.RECEIVE mLastChecked = null;
	private StringBuilder mText = new StringBuilder();

	/** Pushes read are appended to this list, in the file's order (oldest first). */
	public void setPushDataList(ArrayList<GCM.RECEIVE> list)
	{
		mPushDataList = list;
	}

	/** The last checked push, or null if the file has none. */
	public GCM.RECEIVE getLastChecked()
	{
		return mLastChecked;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		// Reset at every start tag, so each closing tag sees only the text since the most recent
		// opening tag.
		mText.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// SAX may deliver one element's text in several calls; appending joins them.
		mText.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		if (MESSAGE.equals(qName))
		{
			// Whitespace around the JSON is trimmed; text that parse turns into null is skipped,
			// and without a list every message is dropped.
			GCM.RECEIVE data = GCM.RECEIVE.parse(mText.toString().trim());
			if (data != null && mPushDataList != null)
			{
				mPushDataList.add(data);
			}
		}
		else if (PUSH_DATA_LAST_CHECKED.equals(qName))
		{
			// A later PUSH_DATA_LAST_CHECKED replaces an earlier one, and text that does not parse
			// leaves null.
			mLastChecked = GCM.RECEIVE.parse(mText.toString().trim());
		}
	}
}
