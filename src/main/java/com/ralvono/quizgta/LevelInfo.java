/*
 * Holds a level id string and a name, in the same shape as LevelEntry, which the loaders use.
 */
package com.ralvono.quizgta;

public class LevelInfo {
	
	private String id;
	private String name;

	
	public LevelInfo(String id,String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}
		
	public String getId() {
		return id;
	}
	
}
