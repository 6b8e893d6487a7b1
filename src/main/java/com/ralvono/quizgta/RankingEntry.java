package com.ralvono.quizgta;

public class RankingEntry {
	
	private int score;
	private String username;
	
	// The ranking shows only the name and the score; id and n are not kept.
	public RankingEntry(int id, int score, String username, int n) {
		this.score = score;
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public int getScore() {
		return score;
	}
	
}
