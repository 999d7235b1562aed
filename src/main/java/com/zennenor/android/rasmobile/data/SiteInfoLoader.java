/*
 * Persists the site list as an XML file in the app's private storage and reads it back through
 * SAX. load parses the main file and hands each parsed site to the supplied listener through
 * SiteInfoXMLHandler; if that fails, it parses the copy whose name has a leading underscore. store
 * renames the current file to that underscore copy before writing the new XML, so load falls back
 * to the previous list.
 */
package com.zennenor.android.rasmobile.data;

import android.content.Context;

import com.s1.android.s1mobile.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SiteInfoLoader
{
	private static final String TAG = SiteInfoLoader.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;
	
	protected static boolean existSiteListXml(Context context)
	{
		// Looks for the file named by the SITELIST_XML_FILE resource in the app's files directory;
		// the backup copy is not considered.
		File fileCheck = context.getFileStreamPath( context.getString(R.string.SITELIST_XML_FILE) );
		return fileCheck != null && fileCheck.exists();
	}

	public static boolean load(Context context, SiteInfoXMLHandler.OnParsedListener listener)
	{
		boolean isLoaded = false;
		// When the main file is missing, the backup is not tried either and load returns false.
		if (existSiteListXml(context)) {
			// first try the site list file
			SAXParserFactory saxPF = SAXParserFactory.newInstance();
			// The handlers match localName, which only a namespace-aware parser fills.
			saxPF.setNamespaceAware(true);
			try {
				// Turning off external entities stops the parser from pulling in content the file
				// references. Parsers that reject these features still go on to parse.
				saxPF.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxPF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// parser does not support these features
			}
			try {
				SAXParser saxParser = saxPF.newSAXParser();
				XMLReader xmlReader = saxParser.getXMLReader();
				SiteInfoXMLHandler xmlHandler = new SiteInfoXMLHandler(listener);
				xmlReader.setContentHandler(xmlHandler);

				// If the file cannot be opened this stream is null, and the failed parse lands in
				// the catch below, which leads to the backup attempt.
				DataInputStream dis = readSiteListFile(context);
				xmlReader.parse(new InputSource(dis));

				isLoaded = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Sites the listener already received from a partly parsed main file are not withdrawn
			// before the backup is parsed.
			if (!isLoaded) {
				// if failed, try the backup file
				try {
					SAXParser saxParser = saxPF.newSAXParser();
					XMLReader xmlReader = saxParser.getXMLReader();
					SiteInfoXMLHandler xmlHandler = new SiteInfoXMLHandler(listener);
					xmlReader.setContentHandler(xmlHandler);

					DataInputStream dis = readSiteListBackupFile(context);
					xmlReader.parse(new InputSource(dis));

					isLoaded = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return isLoaded;
	}
	
	public static boolean store(Context context, final Map<String, SiteInfo> infoMap)
	{
		String xmlString = toXML(infoMap);

		String fileName = context.getString(R.string.SITELIST_XML_FILE);
		String backupFileName = "_" + fileName;

		// backup original site list xml file
		try {
			// The old file becomes the backup before the new one is written, so a failed write
			// below still leaves the previous list under the backup name. The return values of
			// delete and renameTo are ignored.
			File originalFile = context.getFileStreamPath(fileName);
			File backupfile = context.getFileStreamPath(backupFileName);

			backupfile.delete();
			originalFile.renameTo(backupfile);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Returns false on any open or write failure, in which case the main file may be
			// missing or partial while the backup holds the prior list.
			FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(xmlString.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	/**
	 * Site order follows HashMap iteration, so it is unspecified. Each entry is whatever
	 * SiteInfo.toXML returns, one per line, under a SITELIST root marked version 1.1.
	 */
	public static String toXML(final Map<String, SiteInfo> infoMap)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\"?>\n");
		sb.append("<SITELIST VERSION=\"1.1\">\n\n");

		for (SiteInfo info : infoMap.values()) {
			sb.append(info.toXML()).append("\n");
		}
		sb.append("</SITELIST>");

		return sb.toString();
	}
	
	public static void fromXML(final String xml)
	{
		
	}
	
	private static DataInputStream writeSiteListFile(Context context)
	{
		DataInputStream ds = null;
		FileInputStream fs = null;

		try {
			fs = context.openFileInput(context.getString(R.string.SITELIST_XML_FILE));
			ds = new DataInputStream(fs);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return ds;
	}
	
	private static DataInputStream readSiteListFile(Context context)
	{
		DataInputStream ds = null;
		FileInputStream fs = null;

		try {
			fs = context.openFileInput(context.getString(R.string.SITELIST_XML_FILE));
			ds = new DataInputStream(fs);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return ds;
	}
	
	private static DataInputStream readSiteListBackupFile(Context context)
	{
		DataInputStream ds = null;
		FileInputStream fs = null;

		try {
			// The backup name is the main file name with a leading underscore, the same name store
			// renames to.
			fs = context.openFileInput("_" + context.getString(R.string.SITELIST_XML_FILE));
			ds = new DataInputStream(fs);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return ds;
	}
}
