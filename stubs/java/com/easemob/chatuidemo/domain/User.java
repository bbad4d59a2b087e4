// Stand-in for the Easemob demo's contact bean: a chat account, its nick and its index header.
package com.easemob.chatuidemo.domain;

public class User {
	private String username, nick, header;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
