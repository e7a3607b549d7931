/*
 * Holds shared configuration as public static fields: server base addresses, endpoint URLs, a date
 * format, label strings and a notification number. Each base address is read once from a JVM
 * system property when the class initializes, and the literal default is used when the property is
 * unset. Most endpoint fields are then built by appending a path to BASE_URL, in declaration
 * order. Every field is non-final, so any class can reassign one. Reassigning BASE_URL later
 * leaves the endpoint strings already built still pointing at the old base.
 */
package com.belroVo.util;

import java.text.SimpleDateFormat;

public class Constants {

    public static String APP_NAME = "belroVo";



    /**
     * The pattern gives a two-digit day, the month's short name in the JVM default locale, a
     * four-digit year and 24-hour time to the second. The one instance is shared by every reader
     * of this field.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
    /**
     * System.getProperty returns the default only when the property is unset, so a -D launch flag
     * with this key replaces it. The lookup runs once, at class initialization, and a property set
     * afterwards is never seen.
     */
    public static String BASE_URL_PROJECTS_MODULE = System.getProperty("belrovo.base_url_projects_module", "https://projects.example/");

    /**
     * Every BASE_URL endpoint below appends a path with no leading slash, so an override must keep
     * the trailing slash. A value ending in server without it would make LOGIN end in
     * serverapi/checkLogin.
     */
    public static String BASE_URL = System.getProperty("belrovo.base_url", "https://portal.example/server/");
    public static String BASE_URL_GIG_STAR = System.getProperty("belrovo.base_url_gig_star", "http://203.0.113.10:8701/");

    // Hosts that serve uploaded files (attachment filepath is appended).
    public static String MEDIA_URL = System.getProperty("belrovo.media_url", "https://media.example/server/");
    public static String FILES_URL = System.getProperty("belrovo.files_url", "https://files.example/server/");
    public static String FILES_HOST_URL = System.getProperty("belrovo.files_host_url", "https://files-host.example/server/");
    public static String FILES_SERVER_URL = System.getProperty("belrovo.files_server_url", "https://files.server.example/server/");
    public static String APP_URL = System.getProperty("belrovo.app_url", "https://app.example/server/");

    //Login api

    public static String LOGIN = BASE_URL + "api/checkLogin";

    /**
     * Static fields initialize in textual order, so each endpoint captures BASE_URL as it stood
     * when the class loaded. Moved above BASE_URL, a declaration using the simple name fails to
     * compile. One using the Constants. qualifier would read null and produce a string starting
     * with null.
     */
    public static String COMPANES_LIST = BASE_URL + "Api/companies";
    public static String COMPANIES_LIST_COUNT = BASE_URL + "Api/companiesBycount";
    public static String COMPANIES_LOAD_MORE = BASE_URL + "Api/loadcompaniesBylastcompanyid";
    public static String COMPOSE_IDEA = BASE_URL + "Api/createIdea";
    public static String COMPOSE_IDEA_ATTACHEMENT = BASE_URL + "Api/createideawithattachment";
    public static String GET_IDEA = BASE_URL + "Api/ideasbyUserid";
    public static String CREATE_ACCOUNT = BASE_URL + "Api/createAccount";
    public static String FORGOT_PASSWORD = BASE_URL + "Api/forgotPassword";
    public static String IGOT_IDEA = BASE_URL + "Api/igotideaAction";
    public static String IDEA_INTERACTION = BASE_URL + "Api/companyInteractionAction";
    public static String INTERACTION = BASE_URL + "Api/ideaInteraction";
    public static String REMOVE_IDEA = BASE_URL + "Api/removeIdea";
    public static String PROFILE_EDIT = BASE_URL + "Api/profileActionedit";
    public static String GET_PROFILE = BASE_URL + "Api/userProfile";
    public static String LOGIN_WITH_LINKEDIN = BASE_URL + "Api/checkLinkedInLogin";
    public static String SETTINGS = BASE_URL + "Api/settings";
    public static String UPDATE_SETTINGS = BASE_URL + "Api/updatesettings";
    public static String COMPANY_MEMBERS_WITH_DESIGNATION = BASE_URL + "Api/companymemberswithdesignation";
    public static String COMPANY_MEMBERS_WITH_COMPANY_ID = BASE_URL + "Api/companymembersBycompanyId";
    public static String POST_IDEA_TO_MULTIPLE_USERS = BASE_URL + "Api/postideaTomultipleusers";
    public static String GET_IDEAS_BY_USERID = BASE_URL + "Api/getideasByuserID";
    public static String SENT_IDEAS_BY_USERID = BASE_URL + "Api/sendideasByuserID";
    public static String FORWARDED_IDEA = BASE_URL + "Api/ideaIsForward";
    public static String LIKE_DISLIKE_IDEA = BASE_URL + "Api/likeDislikeIdea";

    public static String NEW_SENT_IDEAS_BY_USERID = BASE_URL + "Api/sendideasByuserID_New";
    public static String GET_PROBLEMS_COUNT_WITH_COMPANIES = BASE_URL + "Api/getProblemsCountWithCompanies";
    public static String PROBLEMS_BY_COMPANY_ID = BASE_URL + "Api/problemsByCompanyId";
    public static String PROBLEM_DETAILS_BY_PROBLEM_ID = BASE_URL + "Api/problemDetails";
    public static String API_CREATE_PROBLEM = BASE_URL + "Api/createProblem";
    public static String API_CREATE_PROBLEM_DISCUSSION = BASE_URL + "Api/createProblemDiscussion";
    public static String COMPANY_LIST_BY_TYPE = BASE_URL + "Api/companiesByCompanyType";
    public static String SUBMIT_IDEA_TO_PROBLEM = BASE_URL + "Api/submitIdeaToProblem";
    public static String PROBLEM_IDEA_DETAILS = BASE_URL + "Api/problemIdeaDetails";
    public static String PROBLEM_IDEA_DISCUSSIONS = BASE_URL + "Api/problemIdeaDiscussions";
    public static String CREATE_PROBLEM_IDEA_DISCUSSION = BASE_URL + "Api/createProblemIdeaDiscussion";
    public static String FORWARD_IDEA_TO_EMAIL = BASE_URL + "Api/forwardIdeaToEmail";
    public static String IDEA_INTERACTION_NEW = BASE_URL + "Api/ideaInteraction_new";
    public static String CHECK_USER_ACCOUNT_STATUS = BASE_URL + "Api/checkUserAccountStatus";
    public static String EDIT_PROBLEM = BASE_URL + "Api/editProblem";

    /**
     * This field and POST_IDEA_TO_MULTIPLE_USERS are separate server paths that differ only by the
     * _new suffix, so callers pick the route by which field they read.
     */
    public static String POST_IDEA_TO_MULTIPLE_USERS_NEW = BASE_URL + "Api/postideaTomultipleusers_new";
    public static String PROBLEM_IDEA_DETAILS_NEW = BASE_URL + "Api/problemIdeaDetails_new";
    public static String GET_IDEAS_BY_USERID_AND_RATING = BASE_URL + "Api/getideasByuserIDAndRating";

    //COmpanies Api's
    public static String PRODUCT_REVIEWS = BASE_URL + "product/getProductReviews";
    /**
     * These use the product/ path prefix rather than Api/, still under BASE_URL.
     */
    public static String COMPANY_REVIEWS = BASE_URL + "product/getCompanyReviews";
    public static String COMPANY_PRODUCT_LIST = BASE_URL + "product/getCompanyProductList";


    /**
     * The query holds numbered tokens ~1 to ~5 in the value slots for upto_deadline_date, search,
     * page, per_page and user_id, in that order. The string is sent as a finished request only
     * after each token is replaced.
     */
    public static String GET_ALL_PROBLEMS_WITH_COMPANY = BASE_URL + "Api/getAllProblemsWithCompany?upto_deadline_date=~1&search=~2&page=~3&per_page=~4&user_id=~5";

    public static String ENTERPRISES = "Enterprises";
    public static String SOLUTIONISTS = "Solutionists";

    public static int FCM_NOTIFICATION_ID = 100;

    //Linkedin
    public static String GET_LINKEDEN_DETAILS = "https://api.linkedin.com/v1/people/~:(id,email-address,formatted-name,picture-url,first-name,last-name,positions::(title,company,is-current))?format=json";

    /**
     * Unlike the BASE_URL endpoints, these LinkedIn addresses are fixed literals that no system
     * property can override.
     */
    public static String GET_FIRST_LAST_NAME = "https://api.linkedin.com/v2/me";
    public static String GET_EMAIL_ID = "https://api.linkedin.com/v2/emailAddress?q=members&projection=(elements*(handle~))";
    public static String GET_PROFILE_PIC = "https://api.linkedin.com/v2/me?projection=(id,profilePicture(displayImage~:playableStreams))";

    /**
     * GroupIdea/ is a third path prefix beside Api/ and product/.
     */
    public static String GET_MY_TEAM = BASE_URL + "GroupIdea/getMyTeamList";
    /**
     * Paths mix api/ and Api/, and each must be kept exactly as written, since the path part of a
     * URL is case-sensitive.
     */
    public static String GET_COMPANIES_NAME = BASE_URL + "api/getCompaniesByNameList";
    /**
     * It uses the same token scheme as GET_ALL_PROBLEMS_WITH_COMPANY, with ~1 to ~4 filling
     * company_type, search, page and per_page.
     */
    public static String GET_COMPANIES_BY_COMPANY_TYPE = BASE_URL + "Api/companiesByCompanyType?company_type=~1&search=~2&page=~3&per_page=~4";
    public static String GET_SEARCH_COMPANIES_LIST = BASE_URL + "api/searchCompaniesList";
    public static String GET_PRODUCT_LIST = BASE_URL + "product/getProductList";
    public static String GET_PRODUCT_DETAILS = BASE_URL + "product/getProductDetail";
    public static String GET_SEARCH_TERMS_LIST = BASE_URL + "api/searchTermsList";
    public static String GET_INNOVATORS_LIST = BASE_URL + "api/getInnovatorsList";
    public static String GET_INNOVATORS_DETAILS = BASE_URL + "api/getInnovatorDetails";


    //Register and Login Api's
    public static String GET_CREATE_USER = BASE_URL + "Api/getCreateUser";

    public static String VALIDATE_GOOGLE_LOGIN = BASE_URL + "Api/checkGoogleLogin";

    public static String SEND_IDEA_RECOMMENDATION = BASE_URL + "Api/sendIdeaRecommendations";
    public static String CHECK_APP_VERSION = BASE_URL + "Api/checkAppVersion";
    public static String DELETE_IDEA_API = BASE_URL + "Api/deleteIdea";
    public static String DELETE_RECEIVED_IDEA_API = BASE_URL + "Api/deleteReceiverIdea";
    public static String FAVOURITE_IDEA_API = BASE_URL + "api/favouriteIdea";
    public static String FORWARD_API_OUTSIDE = BASE_URL + "Api/forwardIdeaInsideNetwork";
    public static String GET_ALL_FAVOURITE_API = BASE_URL + "Api/getFavouriteIdeas";
    public static String SEND_INBOX_IDEA =BASE_URL +"Api/sendInboxIdea";
    public static String LIKE_DIS_LIKE_IDEAS_EMAIL = BASE_URL +"Api/likeDislikeIdeaEmail";
    public static String EDIT_IDEA = BASE_URL + "api/editIdea";

    public static String COOL_SUBMIT = BASE_URL + "GroupIdea/submitCoolInnovationIdea";
    public static String COOL_FORWARD=BASE_URL +"GroupIdea/forwardCoolInnovationIdea";

    /**
     * Constants.BASE_URL is the same static field as the bare BASE_URL used above. Because
     * BASE_URL is already initialized by this point, the qualifier changes nothing.
     */
    public static String API_LOGOUT =  Constants.BASE_URL + "api/logout";

    //searchTermsDataList
    public static String GET_DATA_SEARCH_TERMS = BASE_URL + "api/searchTermsDataList";
    //searchCompaniesDataList
    public static String GET_DATA_COMPANIES_LIST = BASE_URL + "api/searchCompaniesDataList";

    /**
     * This problem endpoint sits apart from EDIT_PROBLEM and the other problem endpoints.
     * Placement among endpoints does not matter as long as each follows BASE_URL.
     */
    public static String DELETE_POST =  Constants.BASE_URL + "api/deleteProblem";

}
