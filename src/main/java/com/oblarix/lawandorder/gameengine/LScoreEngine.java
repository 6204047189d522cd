/*
 * Scores the player by reading a properties file that maps event IDs to integer points. It awards
 * the points of every listed event that LEventManager reports as existing and subtracts one point
 * per recorded bad question, topic or objection. The total of all listed points is the maximum
 * used for percentages. The static getters build a fresh engine, so they reload the file on every
 * call, and they return -1 on any failure.
 */
package com.oblarix.lawandorder.gameengine;

import com.oblarix.lawandorder.util.LStaticDataFileManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class LScoreEngine {
	public final static String detectivePath = "data1/gameover/score.properties";
	 
	public final static String trialDay1Path = "data1/gameover/score_day1.properties";
	
	public final static String trialFinalPath = "data1/gameover/score_day3.properties";
	
	private Set 			correctSet;
	private int 			totalScore;
	
	public static LScoreEngine createDetectiveScore() throws Exception {
		return new LScoreEngine(detectivePath);
	}
	
	public static LScoreEngine createTrialDay1Score() throws Exception {
		return new LScoreEngine(trialDay1Path);
	}
	
	public static LScoreEngine createTrialFinalScore() throws Exception {
		return new LScoreEngine(trialFinalPath);
	}
	
	/**
	 * Throws if the file can't be read or any value is not an integer, so a half-built engine is
	 * never returned.
	 */
	public LScoreEngine(String propPath) throws Exception {
		Properties prop = this.loadProperties(propPath);
		this.correctSet = this.process(prop);
		this.totalScore = this.calcTotalScore();
	}
	
	/**
	 * Sums every entry whether its event happened or not, giving the highest score reachable from
	 * this file.
	 */
	private synchronized int calcTotalScore() {
		int total = 0;
		Iterator it = this.correctSet.iterator();
		while (it.hasNext()) {
			EventPoints next = (EventPoints) it.next();
			total += next.points;
		}
		return total;
	}
	
	public final static int getDetectiveScore() {
		try {
			LScoreEngine engine = new LScoreEngine(detectivePath);
			return engine.getScore();
		} catch (Exception e) {
			System.out.println("ERROR: LScoreEngine.getDetectiveScore():");
			e.printStackTrace();
		}
		return -1;
	}
	
	public final static int getDetectiveScorePercent() {
		try {
			LScoreEngine engine = new LScoreEngine(detectivePath);
			return engine.getScorePercent();
		} catch (Exception e) {
			System.out.println("ERROR: LScoreEngine.getDetectiveScorePercent():");
			e.printStackTrace();
		}
		return -1;
	}
	
	public synchronized int getScore() {
		int score = 0;
		Iterator it = this.correctSet.iterator();
		while (it.hasNext()) {
			EventPoints next = (EventPoints) it.next();
			if (LEventManager.get().exists(next.evtID)) {
				score += next.points;
			}
		}
		// Can go below zero. With A=10 and B=5 listed, only A occurred, EVT_412_ALL present,
		// EVT_467_ALL absent and two evtbadquestion events, the result is 10 - 2 = 8.
		return score - this.getBadScore();
	}
	
	private synchronized int getBadScore() {
		// Without EVT_412_ALL nothing is deducted, however many bad events exist.
		if (!LEventManager.get().exists("EVT_412_ALL")) {
			return 0;
		} 
		if (!LEventManager.get().exists("EVT_467_ALL")) {
			int score = 0;
			Set keySet = LEventManager.get().getEventMap().keySet();
			Iterator it = keySet.iterator();
			while (it.hasNext()) {
				// Keys are lower-cased and trimmed, so matching ignores case and surrounding
				// spaces. The three prefixes differ at their seventh character, so a key counts at
				// most once.
				String next = ((String) it.next()).toLowerCase().trim();
				if (next.startsWith("evtbadquestion")) {
					score++; 
				} if (next.startsWith("evtbadtopic")) {
					score++;
				} if (next.startsWith("evtbadobjection")) {
					score++;
				}
			}
			return score;
		} else {
			int score = 0;
			Set keySet = LEventManager.get().getEventMap().keySet();
			Iterator it = keySet.iterator();
			while (it.hasNext()) {
				String next = ((String) it.next()).toLowerCase().trim();
				if (next.startsWith("2evtbadquestion")) {
					score++; 
				} if (next.startsWith("2evtbadtopic")) {
					score++;
				} if (next.startsWith("2evtbadobjection")) {
					score++;
				}
			}
			return score;
		}
	}
	
	public synchronized int getScorePercent() {
		double top = (double) this.getScore();
		double bottom = (double) this.getTotalScore();
		double percent = top / bottom;
		// The fraction is truncated: 7 of 9 gives 0.777 and returns 77. With a total of zero, 0/0
		// is NaN and the cast yields 0.
		return (int) (percent * 100);
	}
	
	public synchronized int getTotalScore() {
		return this.totalScore;
	}
	
	public final static int getTrialDay1Score() {
		try {
			LScoreEngine engine = new LScoreEngine(trialDay1Path);
			return engine.getScore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	public final static int getTrialDay1ScorePercent() {
		try {
			LScoreEngine engine = new LScoreEngine(trialDay1Path);
			return engine.getScorePercent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	public final static int getTrialFinalScore() {
		try {
			LScoreEngine engine = new LScoreEngine(trialFinalPath);
			return engine.getScore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	public final static int getTrialFinalScorePercent() {
		try {
			LScoreEngine engine = new LScoreEngine(trialFinalPath);
			return engine.getScorePercent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	private Properties loadProperties(String path) throws Exception {
		File propFile = LStaticDataFileManager.getFile(path);
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(propFile));
		Properties p = new Properties();
		p.load(bis);
		bis.close();
		return p;
	}
	
	private Set process(Properties prop) throws Exception {
		Set propSet = new HashSet();
		Set keySet = prop.keySet();
		Iterator it = keySet.iterator();
		while (it.hasNext()) {
			String evtID = (String) it.next();
			// parseInt throws NumberFormatException for a value like "ten", which aborts
			// construction.
			int points = Integer.parseInt(prop.getProperty(evtID));
			EventPoints eventPoints = new EventPoints(evtID, points);
			propSet.add(eventPoints);
		}
		return propSet;
	}
	
	/**
	 * One event ID with the points it is worth. Built only in process.
	 */
	public static class EventPoints {
		public String evtID;
		public int points;
		
		public EventPoints(String aEvtID, int aPoints) {
			this.evtID = aEvtID;
			this.points = aPoints;
		}
	}
}
