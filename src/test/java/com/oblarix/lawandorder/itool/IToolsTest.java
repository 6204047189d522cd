package com.oblarix.lawandorder.itool;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.util.LFileReader;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * AudioTool, BinkViewer, BinkInfo and TextExtractor on the shipped placeholder files. The first three are
 * JFrames, which cannot be built headless: the tests make the frame without its window (the renderer is
 * up from Game.start, as their constructors start it) and press their buttons through actionPerformed,
 * with a file chooser whose dialog answers "Open" on the chosen file.
 */
class IToolsTest
{
	static final String DATA = System.getProperty("data_root");

	@BeforeAll
	static void boot() throws Exception
	{
		Game.start();
	}

	/** The tool object without its window, with these fields set. */
	static <T> T tool(Class<T> type, Object... fields) throws Exception
	{
		Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		Object unsafe = theUnsafe.get(null);
		T tool = type.cast(unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type));
		for (int i = 0; i < fields.length; i += 2)
			field(type, (String)fields[i]).set(tool, fields[i + 1]);
		return tool;
	}

	static Field field(Class<?> type, String name) throws Exception
	{
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static JFileChooser chooser(String path)
	{
		JFileChooser chooser = new JFileChooser()
		{
			public int showOpenDialog(Component parent) { return APPROVE_OPTION; }
		};
		chooser.setSelectedFile(new File(path));
		return chooser;
	}

	static void press(ActionListener tool, String button)
	{
		tool.actionPerformed(new ActionEvent(tool, ActionEvent.ACTION_PERFORMED, button));
	}

	static int markedTime(JLabel label)
	{
		assertTrue(label.getText().startsWith("Time: "), label.getText());
		return Integer.parseInt(label.getText().substring(6));
	}

	@Test
	void audioToolPlaysAnOggFromTheDataFoldersAndMarksItsTime() throws Exception
	{
		JLabel path = new JLabel(), time = new JLabel();
		AudioTool tool = tool(AudioTool.class, "fileChooser", chooser(DATA + "/data/audio/menu_theme.ogg"), "pathLabel", path, "frameLabel", time);
		press(tool, "Open");
		assertEquals("data/audio/menu_theme.ogg", path.getText());
		Game.screen(AudioTool.DummyGroup.class);
		press(tool, "Play");
		Game.frames(100);
		press(tool, "Mark");	// shows the time and pauses
		int marked = markedTime(time);
		assertTrue(marked > 0 && marked < 2000, "" + marked);
		press(tool, "Play");	// resumes; the end of the sound lets the tool go of its player
		Game.until(() -> { try { return field(AudioTool.class, "soundPlayer").get(tool) == null; } catch (Exception e) { throw new AssertionError(e); } });
	}

	@Test
	void binkViewerPlaysABikFromTheDataFoldersAndMarksItsTime() throws Exception
	{
		JLabel path = new JLabel(), time = new JLabel();
		BinkViewer tool = tool(BinkViewer.class, "fileChooser", chooser(DATA + "/data/intro/intro.bik"), "pathLabel", path, "frameLabel", time);
		press(tool, "Open");
		assertEquals("data/intro/intro.bik", path.getText());
		Game.screen(BinkViewer.MovieHolder.class);
		press(tool, "Play");
		Game.frames(100);
		press(tool, "Mark");
		int marked = markedTime(time);
		assertTrue(marked > 0 && marked < 2000, "" + marked);
		Game.until(() -> { try { return field(BinkViewer.class, "moviePlayer").get(tool) == null; } catch (Exception e) { throw new AssertionError(e); } });
	}

	@Test
	void binkInfoWritesTheFrameRateOfEveryMovieInTheChosenFolder() throws Exception
	{
		StringWriter out = new StringWriter();
		BinkInfo tool = tool(BinkInfo.class, "output", new PrintWriter(out, true));
		Method analyze = BinkInfo.class.getDeclaredMethod("analyze", String.class);
		analyze.setAccessible(true);
		analyze.invoke(tool, DATA + "/data/intro");
		List<String> lines = List.of(out.toString().split("\\R"));
		assertEquals(2, lines.size(), out.toString());
		assertTrue(lines.contains("Legacy_logo.bik::30") && lines.contains("intro.bik::30"), out.toString());
	}

	/** Run from a folder holding datafiles, it writes C:/lawandorder3/*.txt there, one line a file it reads. */
	@Test
	void textExtractorExportsTheTextsOfTheDataTree() throws Exception
	{
		Path datafiles = Paths.get("datafiles");
		if (!Files.exists(datafiles, java.nio.file.LinkOption.NOFOLLOW_LINKS))
			Files.createSymbolicLink(datafiles, Paths.get(DATA));
		Path out = Paths.get("C:/lawandorder3");
		if (Files.exists(out))
			for (File f : out.toFile().listFiles())
				f.delete();

		try
		{
			TextExtractor.main(new String[0]);
		}
		finally
		{
			Files.delete(datafiles);
		}

		File[] items = new File(DATA, "data/item").listFiles((d, n) -> n.endsWith(".item"));
		List<String> itemLines = Files.readAllLines(out.resolve("Items.txt"));
		assertEquals(items.length, itemLines.size());
		assertTrue(itemLines.stream().anyMatch(l -> l.startsWith(items[0].getName() + "\tdata/item/" + items[0].getName() + "\t")));

		int entries = new StringTokenizer(LFileReader.getData("data/gameengine/caselog/caselog.txt"), ";").countTokens();
		assertEquals(entries, Files.readAllLines(out.resolve("Caselog.txt")).size());
		// The other exports have a line for each movie or sound with a subtitle beside it, each question and each summary.
		try (java.util.stream.Stream<Path> tree = Files.walk(Paths.get(DATA)))
		{
			List<String> paths = tree.map(Path::toString).toList();
			java.util.Map<String, java.util.function.Predicate<String>> exports = java.util.Map.of(
				"Movie Subtitles.txt", f -> f.endsWith(".bik") && paths.contains(f.replace(".bik", ".txt")),
				"Voiceover Subtitles.txt", f -> f.endsWith(".ogg") && paths.contains(f.replace(".ogg", ".txt")),
				"Player Questions.txt", f -> f.endsWith("PL.txt"),
				"Witness summaries.txt", f -> f.matches(".*/WS[^/]*\\.txt"));
			for (String export : exports.keySet())
				assertEquals(paths.stream().filter(exports.get(export)).count(), Files.readAllLines(out.resolve(export)).size(), export);
		}
	}
}
