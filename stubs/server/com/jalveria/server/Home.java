package com.jalveria.server;

/** The home screen's endpoints: the version check (the newest version from the system property app.version, "5" unless set). */
final class Home {
	private Home() {
	}

	static void register() {
		AppServer.endpoints.put("app/updata.php", (p, f) -> Store.ok().put("version", System.getProperty("app.version", "5"))
				.put("url", "http://download.example/app/client.apk"));
	}
}
