package com.app.yuanfenzhishu.util;

import java.util.ArrayList;
import java.util.List;

/** The yuanfen questions the user has picked, and how many a set needs. */
public class YFZSUtil {
	public static int need_question_num = 5;
	public static List<Integer> selectedQuestion = new ArrayList<Integer>();
}
