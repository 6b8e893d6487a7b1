package com.ralvono.quizgta;

public class RankingEntry {
	
	private int id;
	private int score;
	private String username;
	private int n;
	
	public RankingEntry(int id, int score, String username, int n) {
		this.id = id;
		this.score = score;
		this.username = username;
		this.n = n;
	}

	public String getUsername() {
		return username;
	}

	public int getScore() {
		return score;
	}
	
}
