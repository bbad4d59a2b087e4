package com.jalveria;

import com.jalveria.host.Host;
import com.jalveria.host.TabShadows;
import com.jalveria.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/**
 * The start: `mvn -q test -Pstart [-Dscript=FILE]`. Starts the replacement servers, launches the
 * manifest's launcher activity and runs the script's commands, one a line: show, click ID|TEXT,
 * type ID TEXT, swipe left|right|up|down [ID|TEXT], back, wait MS, pick IMAGE, shot NAME. After each step
 * it prints the current screen and saves target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.RealTabActivity.class, TabShadows.RealTabHost.class, TabShadows.RealTabSpec.class, TabShadows.TabActivityManager.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
	@Test
	public void start() throws Exception {
		AppServer.start();
		String script = System.getProperty("script", "");
		List<String> lines = script.isEmpty() ? Collections.<String>emptyList() : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8);
		Host host = new Host();
		host.launch();
		int step = 0;
		report(host, step++);
		for (String line : lines) {
			String[] w = line.trim().split("\\s+", 3);
			if (w[0].isEmpty() || w[0].startsWith("#")) continue;
			System.out.println("> " + line.trim());
			switch (w[0]) {
			case "show": break;
			case "click": host.click(line.trim().substring(6).trim()); break;
			case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
			case "swipe": host.swipe(w[1], w.length > 2 ? w[2] : null); break;
			case "back": host.back(); break;
			case "wait": host.waitMs(Long.parseLong(w[1])); break;
			case "pick": host.pick(new File(w[1])); break;
			case "shot": System.out.println("saved " + host.shot(w[1])); continue;
			default: throw new IllegalArgumentException("unknown command: " + line);
			}
			report(host, step++);
		}
	}

	private static void report(Host host, int step) throws Exception {
		System.out.print(host.describe());
		System.out.println("saved " + host.shot(String.format("%02d", step)));
	}
}
