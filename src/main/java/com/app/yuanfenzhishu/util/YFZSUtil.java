package com.app.yuanfenzhishu.util;

import com.app.model.protocol.BaseProtocol;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The yuanfen questions the user is picking (question id to the user's own answer), how many a set
 * holds, and the server's questions.
 */
public class YFZSUtil {
	public static int need_question_num = 5;
	public static Map<Integer, String> selectedQuestion = new LinkedHashMap<Integer, String>();

	/** A question: its id, text and answers; answer and other_answer are the two users' answers where given. */
	public static class Question {
		public int id;
		public String question;
		public List<String> options;
		public String answer;
		public String other_answer;
	}

	/** A category of questions. */
	public static class Category {
		public int id;
		public String name;
		public String invite_message;
	}

	/** The server's reply: categories or questions, and a match score. */
	public static class QuestionsP extends BaseProtocol {
		public List<Category> categories;
		public List<Question> list;
		public int score;
	}
}
