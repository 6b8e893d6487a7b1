package com.ralvono.quizgta;

public class LevelInfo {
	
	private String id;
	private String name;

	
	public LevelInfo(String packageName,String mainActivityClass) {
		this.id = packageName;
		this.name = mainActivityClass;
	}

	public String getName() {
		return name;
	}
		
	public String getId() {
		return id;
	}
	
}
