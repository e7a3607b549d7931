package com.belroVo.problems;

import com.belroVo.util.Constants;
import com.belroVo.util.Util;

import org.json.JSONObject;

/** Reads and seeds the stand-in server's problems over HTTP, as the app's calls do. */
final class Problems {
    static String post(String userId, String description, String deadline) throws Exception {
        JSONObject body = new JSONObject().put("user_id", userId).put("company_id", "").put("description", description)
                .put("term_id", "4804").put("deadline_date", deadline);
        return new JSONObject(Util.excuteJsonPost(body, Constants.BASE_URL + "Api/createProblemNew")).getString("problem_id");
    }

    static String list(String me, String deadline, String search) {
        return Util.excuteGet(Constants.GET_ALL_PROBLEMS_WITH_COMPANY.replace("~1", deadline).replace("~2", search)
                .replace("~3", "1").replace("~4", "100").replace("~5", me));
    }

    static String details(String problemId, String me) {
        return Util.excuteGet(Constants.PROBLEM_IDEA_DETAILS_NEW + "?problem_id=" + problemId + "&user_id=" + me);
    }
}
