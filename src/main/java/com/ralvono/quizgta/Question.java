package com.ralvono.quizgta;

import java.io.Serializable;

/**
 * One question of a level as the server sends it. Every value is a string, and the text "null"
 * marks an absent one (no image, no audio...).
 */
public class Question implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String id;
	private String levelId;
	private String text;
	private String[] answers;
	private String correctAnswer;
	private String hint;
	private String image;
	private String audio;

	public Question(String id, String levelId, String text, String[] answers, String correctAnswer, String hint, String image, String audio) {
		this.id = id;
		this.levelId = levelId;
		this.text = text;
		this.answers = answers;
		this.correctAnswer = correctAnswer;
		this.hint = hint;
		this.image = image;
		this.audio = audio;
	}

	public String getId() {
		return id;
	}
	
	public String getLevelId() {
		return levelId;
	}
	
	public String getText() {
		return text;
	}
	
	/**
	 * n goes from 1 to 4, as the answer boxes A to D.
	 */
	public String getAnswer(int n) {
		return answers[n - 1];
	}
	
	public String getCorrectAnswer() {
		return correctAnswer;
	}
	
	public String getHint() {
		return hint;
	}
	
	public String getImage() {
		return image;
	}
	
	public String getAudio() {
		return audio;
	}
	
}
