/*
 * Walks the game's data folder tree and copies its readable text into tab-separated files under
 * C:/lawandorder3, with one output file for each kind of text, and also writes a case log file.
 * main opens each writer in turn, runs one recursive pass over the same data folder, and closes
 * that writer before it opens the next. Each pass prints every path it visits and descends into
 * directories. For each matching file it writes the file name, the path after the "datafiles"
 * segment joined with "/", and the text. The case log step reads one fixed file instead of walking
 * the tree, and every output file is overwritten on each run.
 */
package com.oblarix.lawandorder.itool;

import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LStaticDataFileManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.StringTokenizer;

public class TextExtractor {

	public static void main(String arg[]){
		try{
			// Creates the output folder first, so that the FileWriter calls below can create their
			// files in it.
			new File("C:/lawandorder3").mkdirs();
			FileWriter vosubFileWriter = new FileWriter("C:/lawandorder3/Voiceover Subtitles.txt",false);
			PrintWriter vosubWriter = new PrintWriter(vosubFileWriter);
			// All five tree passes start from this one resolved folder.
			String dataFolder = LStaticDataFileManager.getFilePath("datafiles");
			File f = new File(dataFolder);
			processVOSubtitles(f,vosubWriter);
			vosubWriter.close();

			FileWriter movsubFileWriter = new FileWriter("C:/lawandorder3/Movie Subtitles.txt",false);
			PrintWriter movsubWriter = new PrintWriter(movsubFileWriter);
			processMovieSubtitles(f,movsubWriter);
			movsubWriter.close();

			FileWriter itemFileWriter = new FileWriter("C:/lawandorder3/Items.txt",false);
			PrintWriter itemWriter = new PrintWriter(itemFileWriter);
			processItemTexts(f,itemWriter);
			itemWriter.close();
			
			FileWriter questionFileWriter = new FileWriter("C:/lawandorder3/Player Questions.txt",false);
			PrintWriter questionWriter = new PrintWriter(questionFileWriter);
			processPlayerQuestions(f,questionWriter);
			questionWriter.close();

			FileWriter summaryFileWriter = new FileWriter("C:/lawandorder3/Witness summaries.txt",false);
			PrintWriter summaryWriter = new PrintWriter(summaryFileWriter);
			processWitnessSummaries(f,summaryWriter);
			summaryWriter.close();
			
			FileWriter caseLogFileWriter = new FileWriter("C:/lawandorder3/Caselog.txt",false);
			PrintWriter caseLogWriter = new PrintWriter(caseLogFileWriter);
			// Unlike the steps above, this one takes no folder and reads a single fixed relative
			// path.
			processCaseLog(caseLogWriter);
			caseLogWriter.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private static void processVOSubtitles(File file, PrintWriter vosubWriter){
		System.out.println("File: "+file.getPath());
		if(file.isDirectory()){
			File subFiles[] = file.listFiles();
			// listFiles gives no fixed order, so the order of output lines follows whatever the
			// file system returns.
			for(int i=0; i<subFiles.length; i++){
				processVOSubtitles(subFiles[i],vosubWriter);
			}
		}else{
			// A plain suffix test, so it also matches names such as "xogg" that have no dot before
			// the letters.
			if(file.getName().toLowerCase().endsWith("ogg")){
				// Keeps everything before the last '.' in the whole path and appends ".txt", so
				// C:\g\datafiles\vo\a01.ogg looks for C:\g\datafiles\vo\a01.txt beside it.
				int dot = file.getPath().lastIndexOf('.');
				String path = (dot<0 ? file.getPath() : file.getPath().substring(0,dot))+".txt";
				File subFile = new File(path);
				if(subFile.exists()){
					String trimmedPath = "";
					StringTokenizer st2 = new StringTokenizer(path,File.separator);
					// Consumes tokens up to and including the first segment equal to "datafiles"
					// in any case. If the path has no such segment, nextToken throws
					// NoSuchElementException, which ends main in its catch.
					while(!st2.nextToken().equalsIgnoreCase("datafiles")){
						//spin
					}
					// Rejoins the remaining segments with "/", e.g. C:\g\datafiles\data\vo\a01.txt
					// gives data/vo/a01.txt, the relative path written beside the text.
					String finalPath = trimmedPath+st2.nextToken();
					while(st2.hasMoreTokens()){
						finalPath = finalPath+"/"+st2.nextToken();
					}
					String data = LFileReader.getData(path);
					// The text is written unchanged, so any tabs or line breaks inside it become
					// part of this output line.
					vosubWriter.println(file.getName()+"	"+finalPath+"	"+data);
				}
			}
		}
	}
	private static void processMovieSubtitles(File file, PrintWriter vosubWriter){
		System.out.println("File: "+file.getPath());
		if(file.isDirectory()){
			File subFiles[] = file.listFiles();
			for(int i=0; i<subFiles.length; i++){
				processMovieSubtitles(subFiles[i],vosubWriter);
			}
		}else{
			// Does the same as the voiceover pass, but for movie files ending in "bik", each
			// paired with the .txt file beside it.
			if(file.getName().toLowerCase().endsWith("bik")){
				int dot = file.getPath().lastIndexOf('.');
				String path = (dot<0 ? file.getPath() : file.getPath().substring(0,dot))+".txt";
				File subFile = new File(path);
				if(subFile.exists()){
					String trimmedPath = "";
					StringTokenizer st2 = new StringTokenizer(path,File.separator);
					while(!st2.nextToken().equalsIgnoreCase("datafiles")){
						//spin
					}
					String finalPath = trimmedPath+st2.nextToken();
					while(st2.hasMoreTokens()){
						finalPath = finalPath+"/"+st2.nextToken();
					}
					String data = LFileReader.getData(path);
					vosubWriter.println(file.getName()+"	"+finalPath+"	"+data);
				}
			}
		}
	}

	private static void processItemTexts(File file, PrintWriter vosubWriter){
		System.out.println("File: "+file.getPath());
		if(file.isDirectory()){
			File subFiles[] = file.listFiles();
			for(int i=0; i<subFiles.length; i++){
				processItemTexts(subFiles[i],vosubWriter);
			}
		}else{
			// Item files are read as Java properties, and only the name and description keys are
			// exported.
			if(file.getName().toLowerCase().endsWith("item")){
				String trimmedPath = "";
				StringTokenizer st2 = new StringTokenizer(file.getPath(),File.separator);
				while(!st2.nextToken().equalsIgnoreCase("datafiles")){
					//spin
				}
				String finalPath = trimmedPath+st2.nextToken();
				while(st2.hasMoreTokens()){
					finalPath = finalPath+"/"+st2.nextToken();
				}
				Properties itemProps = new Properties();
				try{
					BufferedInputStream itemIn = new BufferedInputStream(new FileInputStream(file));
					try{
						itemProps.load(itemIn);
					}finally{
						itemIn.close();
					}
				}catch(Exception e){
					System.out.println("WARNING! LItem()");
					e.printStackTrace();
				}
				String nameText = itemProps.getProperty("name");
				String descriptionText = itemProps.getProperty("description");
				vosubWriter.println(file.getName()+"	"+finalPath+"	"+nameText+"	"+descriptionText);
			}
		}
	}

	private static void processPlayerQuestions(File file, PrintWriter vosubWriter){
		System.out.println("File: "+file.getPath());
		if(file.isDirectory()){
			File subFiles[] = file.listFiles();
			for(int i=0; i<subFiles.length; i++){
				processPlayerQuestions(subFiles[i],vosubWriter);
			}
		}else{
			// Tests the part of the name before its first dot. For example, "a01pl.txt" gives
			// "A01PL", which ends in "PL" and is exported, while "plan.txt" gives "PLAN" and is
			// skipped.
			if(file.getName().toLowerCase().endsWith("txt")
			&& new StringTokenizer(file.getName(),".").nextToken().toUpperCase().endsWith("PL")
			){
				String trimmedPath = "";
				StringTokenizer st2 = new StringTokenizer(file.getPath(),File.separator);
				while(!st2.nextToken().equalsIgnoreCase("datafiles")){
					//spin
				}
				String finalPath = trimmedPath+st2.nextToken();
				while(st2.hasMoreTokens()){
					finalPath = finalPath+"/"+st2.nextToken();
				}
				String data = LFileReader.getData(file.getPath());
				vosubWriter.println(file.getName()+"	"+finalPath+"	"+data);
			}
		}
	}

	private static void processWitnessSummaries(File file, PrintWriter vosubWriter){
		System.out.println("File: "+file.getPath());
		if(file.isDirectory()){
			File subFiles[] = file.listFiles();
			for(int i=0; i<subFiles.length; i++){
				processWitnessSummaries(subFiles[i],vosubWriter);
			}
		}else{
			// Matches names that start with "WS" and end in "txt", both checked without regard to
			// case.
			if(file.getName().toLowerCase().endsWith("txt")
			&& file.getName().toUpperCase().startsWith("WS")
			){
				String trimmedPath = "";
				StringTokenizer st2 = new StringTokenizer(file.getPath(),File.separator);
				while(!st2.nextToken().equalsIgnoreCase("datafiles")){
					//spin
				}
				String finalPath = trimmedPath+st2.nextToken();
				while(st2.hasMoreTokens()){
					finalPath = finalPath+"/"+st2.nextToken();
				}
				String data = LFileReader.getData(file.getPath());
				vosubWriter.println(file.getName()+"	"+finalPath+"	"+data);
			}
		}
	}
	
	/**
	 * Splits the case log on ';' into entries and writes only the text after each entry's first
	 * '='. For example, "c1=Found body;c2=Arrest" writes "Found body" and then "Arrest", and
	 * "a=b=c" writes just "b". An entry with no '=' makes the second nextToken throw.
	 */
	private static void processCaseLog(PrintWriter caseLogWriter){
		String data = LFileReader.getData("data/gameengine/caselog/caselog.txt");
		StringTokenizer st = new StringTokenizer(data,";");
		while(st.hasMoreTokens()){
			StringTokenizer st2 = new StringTokenizer(st.nextToken(),"=");
			st2.nextToken();
			caseLogWriter.println(st2.nextToken());
		}
	}
	
}
