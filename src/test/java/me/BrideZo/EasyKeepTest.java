package me.BrideZo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Each job of EasyKeep, enabled by the stand-in server from the test class path in a temporary server folder. */
class EasyKeepTest {
	/**
	 * Colour-coded tag that every plug-in reply carries right after the sender's bracket.
	 */
	private static final String PREFIX = "\u00a78[\u00a7aEasyKeep\u00a78]";

	@TempDir
	File folder;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Server server;
	private Path config;

	@BeforeEach
	void enable() throws Exception {
		// Autoflush is on, so each println reaches output before run reads it back.
		server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
		server.enable(getClass().getClassLoader());
		config = folder.toPath().resolve("plugins/EasyKeep/config.yml");
	}

	private List<String> run(String... lines) throws Exception {
		// Dropping earlier output keeps the "EasyKeep enabled" line out of the result, which is
		// why the test at 103 can expect exactly one line.
		output.reset();
		for (String line : lines) {
			server.handle(line);
		}
		// Decoded with the same UTF-8 charset the PrintStream writes, so the § signs compare
		// intact.
		return output.toString(StandardCharsets.UTF_8).lines().toList();
	}

	private static void assertReply(String line, String sender, String message) {
		// An empty message matches any ending. The line itself is the failure text.
		assertTrue(line.startsWith("[" + sender + "] " + PREFIX) && line.endsWith(message), line);
	}

	private void setConfig(String key, String value) throws Exception {
		// In multiline mode this swaps the value on the first line whose key matches and keeps its
		// indentation. For example, "Reload: x" becomes "Reload: '&bRead anew.'". The key is read
		// as a regex fragment.
		Files.writeString(config, Files.readString(config).replaceFirst("(?m)^(\\s*" + key + ":).*$", "$1 " + value));
	}

	@Test
	void enablingWritesTheDefaultsAndTheCommandAnswers() throws Exception {
		Yaml yaml = new Yaml();
		// Comparing parsed maps ignores layout and comments. The Object cast picks
		// assertEquals(Object, Object).
		assertEquals(yaml.load(getClass().getResourceAsStream("/config.yml")), (Object) yaml.load(Files.readString(config)));
		assertReply(run("easykeep").get(0), "CONSOLE", "");
	}

	@Test
	void inventoryAloneKeepsTheItemsAndDropsTheExp() throws Exception {
		// The upper-case permission still counts, because the stub sender's permission set ignores
		// case.
		assertEquals(List.of("[Server] Steve died: inventory kept true, level kept false, drops [], exp dropped 7"),
				run("perm Steve EASYKEEP.INVENTORY", "kill Steve 7 dirt stone"));
	}

	@Test
	void expAloneKeepsTheLevelAndDropsTheItems() throws Exception {
		assertEquals(List.of("[Server] Steve died: inventory kept false, level kept true, drops [dirt, stone], exp dropped 0"),
				run("perm Steve easykeep.exp", "kill Steve 7 dirt stone"));
	}

	@Test
	void switchedOffAfterAReloadKeepsNothing() throws Exception {
		setConfig("EASYKEEP", "false");
		List<String> lines = run("perm Steve EASYKEEP.USE", "perm Steve EASYKEEP.INVENTORY", "perm Steve EASYKEEP.EXP",
				"as Steve easykeep reload", "kill Steve 7 dirt");
		// Only the last line is checked, since the reload reply comes before the death line.
		assertEquals("[Server] Steve died: inventory kept false, level kept false, drops [dirt], exp dropped 7", lines.get(lines.size() - 1));
	}

	@Test
	void playerGetsTheHelpAlone() throws Exception {
		List<String> lines = run("as Steve EasyKeep");
		assertReply(lines.get(0), "Steve", "\u00a77Type \u00a7e/easykeep reload \u00a77to reload the config.");
		assertEquals(1, lines.size());
		// An unknown argument makes the executor return false, so the usage from plugin.yml is
		// printed with the label.
		assertEquals(List.of("[Steve] /easykeep [reload]"), run("as Steve easykeep other"));
	}

	@Test
	void reloadReadsTheChangedFile() throws Exception {
		// The &b is expected back as §b at 93.
		setConfig("Reload", "'&bRead anew.'");
		List<String> lines = run("perm Steve EASYKEEP.USE", "as Steve easykeep RELOAD");
		assertReply(lines.get(0), "Steve", "\u00a7bRead anew.");
	}

	@Test
	void reloadWithoutThePermissionGetsThePermissionMessage() throws Exception {
		assertReply(run("as Steve easykeep reload").get(0), "Steve", "\u00a7cYou have no permission to do that.");
	}

	@Test
	void consoleGetsTheConsoleMessage() throws Exception {
		assertEquals(1, run("easykeep reload").size());
		assertReply(run("EASYKEEP").get(0), "CONSOLE", "\u00a7cOnly players can use this command.");
	}
}
