/*
 * Builds one item from a text file of key=value lines, keeping recognised values in string fields
 * that the getters return unchanged. The constructor first asks isUnicode whether to read UTF-8
 * and skip a byte order mark, or to read with the platform default charset; keys not present leave
 * their fields null.
 */
package com.oblarix.lawandorder.inventory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class LItem
{
	public static String TYPE_EVIDENCE = "evidence";
	public static String TYPE_WITNESS = "witness";
	public static String TYPE_DOCUMENT = "document";
	public static String TYPE_REPORT = "report";

	private String id;
	private String name;
	private String type;
	private String image;
	private String description;
	private String labReport;
	private String researchReport;
	private String surveillanceReport;
	private String psychReport;
	
	public LItem(File file)
	{
		BufferedReader input = null;
		try
		{
			if(isUnicode(file))
			{
				// In UTF-8 the three mark bytes decode to a single character, so one read skips it
				// before the first line.
				InputStreamReader inputReader = new InputStreamReader(new FileInputStream(file), "UTF-8");
				input = new BufferedReader(inputReader);
				// skip the byte order mark
				inputReader.read();
			}
			else
			{
				input = new BufferedReader(new FileReader(file));
			}
			
			String line;
			
			while( (line = input.readLine()) != null )
			{
				line = line.trim();
				
				if(line.startsWith("//"))
					continue;
				
				// Runs of '=' collapse and only the first two tokens count: 'description=a=b'
				// stores 'a', and 'name=' gives one token and is skipped. Only the whole line is
				// trimmed, so 'id = x' has key 'id ' and matches nothing. A repeated key keeps its
				// last value.
				StringTokenizer strTok = new StringTokenizer(line,"=");
				if(strTok.countTokens() < 2)
					continue;
				String key = strTok.nextToken();
				String value = strTok.nextToken();
				
				if(key.equalsIgnoreCase("id"))
					id = value;
				else if(key.equalsIgnoreCase("name"))
					name = value;
				else if(key.equalsIgnoreCase("type"))
					type = value;
				else if(key.equalsIgnoreCase("image"))
					image = value;
				else if(key.equalsIgnoreCase("description"))
					description = value;
				else if(key.equalsIgnoreCase("labReport"))
					labReport = value;
				else if(key.equalsIgnoreCase("researchReport"))
					researchReport = value;
				else if(key.equalsIgnoreCase("surveillanceReport"))
					surveillanceReport = value;
				else if(key.equalsIgnoreCase("psychReport"))
					psychReport = value;
			}
			
			input.close();
		}
		catch(Exception e)
		{
			// Fields parsed before the error are kept and the rest stay null; LInventory drops an
			// item whose type is null.
			System.out.println("WARNING! LItem()");
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if(input != null)
					input.close();
			}
			catch(Exception e)
			{
			}
		}
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getType()
	{
		return type;
	}
	
	public String getID()
	{
		return id;
	}
	
	public String getImage()
	{
		return image;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public String getLabReport()
	{
		return labReport;
	}
	
	public String getResearchReport()
	{
		return researchReport;
	}
	
	public String getSurveillanceReport()
	{
		return surveillanceReport;
	}
	
	public String getPsychReport()
	{
		return psychReport;
	}

	/**
	 * Checks whether the file starts with a UTF-8 byte order mark.
	 */
	private boolean isUnicode(File file)
	{
		try
		{
			FileInputStream input = new FileInputStream(file);
			// A file shorter than three bytes reads -1 for the missing bytes and counts as not
			// UTF-8; an exception also gives false.
			int b1 = input.read();
			int b2 = input.read();
			int b3 = input.read();
			input.close();
			
			if(b1 == 0xEF && b2 == 0xBB && b3 == 0xBF)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception in LItem.isUnicode()!");
			e.printStackTrace();
			
			return false;
		}
	}
	
}
