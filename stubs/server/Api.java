// Stands in for the endpoints of the app's back-end servers: the handler table StubServer dispatches to.
package server;

import com.google.gson.JsonElement;
import java.util.*;
import java.util.stream.*;
import server.Store.R;
import server.StubServer.Req;
import server.StubServer.Status;
import static server.Store.*;

class Api extends Store {
    interface H { Object handle(Req r) throws Exception; }

    final Map<String, H> portal = new HashMap<>(), projectRoutes = new HashMap<>(), gigstar = new HashMap<>();

    /** Profile fields in the order of Api/userProfile's keys "1".."18", then user_interest. */
    static final String[] PROFILE = {"first_name", "last_name", "seniority_level", "designation", "direct_phone", "cell_phone", "address_1", "address_2", "city", "state",
            "postal_code", "country", "twitter_link", "linkedin_url", "description", "technology_responsibilities", "company_name", "my_notes", "user_interest"};

    /** The released app version, and the oldest one still allowed without a forced update. */
    static final String LATEST_VERSION = "1.0", MIN_VERSION = "0.5";
    static boolean older(String v, String than) {
        String[] a = v.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? n("0" + a[i].replaceAll("\\D", "")) : 0, y = i < b.length ? n("0" + b[i].replaceAll("\\D", "")) : 0;
            if (x != y) return x < y;
        }
        return false;
    }
    static Map<String, Object> code(String code, String message) { return o("code", code, "message", message); }
    /** The escaped-JSON string body that ideaInteraction_new and postideaTomultipleusers_new answer with. */
    static String wrapped(String status, String message) { return StubServer.GSON.toJson(StubServer.GSON.toJson(o("status", status, "message", message))); }
    static List<String> ids(String csv) { return Arrays.stream(csv.split(",")).map(String::trim).filter(v -> !v.isEmpty()).toList(); }
    static <T> List<T> pg(List<T> l, Req r, int per) { return page(l, r.i("page", 1), r.i("per_page", per)); }

    /** Saves an upload: a multipart file part, or base64 file_data with file_name. Returns "" when there is none. */
    String upload(Req r, String dir) {
        if (r.file != null && !r.fileName.isEmpty()) return saveFile(dir, r.fileName, r.file);
        if (r.s("file_data").isEmpty() || r.s("file_name").isEmpty()) return "";
        return saveFile(dir, r.s("file_name"), Base64.getMimeDecoder().decode(r.s("file_data").replaceFirst("^data:[^,]*,", "")));
    }
    void attachUpload(Req r, R idea) {
        String path = upload(r, "ideas/" + idea.g("idea_id"));
        if (!path.isEmpty()) attach(idea, idea.g("user_id"), "", path);
    }
    List<String> designations(List<String> users) { return users.stream().map(u -> u(u).g("designation")).filter(d -> !d.isEmpty()).toList(); }

    Map<String, Object> problemRow(R p, String viewer) {
        Map<String, Object> m = new LinkedHashMap<>(p);
        R u = u(p.g("user_id"));
        m.putAll(o("username", u.g("username"), "designation", u.g("designation"), "picture_url", u.g("picture_url"), "company_name", c(p.g("company_id")).g("company_name"),
                "problem_ideas_count", (int) ideas.values().stream().filter(i -> i.g("problem_id").equals(p.g("problem_id"))).count(),
                "can_delete_problem", p.g("user_id").equals(viewer) ? "1" : "0"));
        if (p.g("filepath").isEmpty()) m.put("filepath", null);
        return m;
    }
    /** Sends the problem owner one recommended idea per top listing of the problem's term, carrying the computed solution. */
    void recommendForProblem(R p) {
        String solution = answer(p.g("description"));
        for (R l : listingsByRating(p.g("term_id")).stream().limit(3).toList()) {
            Map<String, String> f = shareOf(l);
            f.putAll(new R().with("company_id", p.g("company_id"), "idea_title", "Recommended companies", "is_idea_recommended", "1", "problem_id", p.g("problem_id"),
                    "problem_description", p.g("description"), "chatgpt_solution", solution, "description", "Recommended by Innovation HQ for your problem: " + l.g("post_title")));
            createIdea(f, hq.g("user_id"), List.of(p.g("user_id")), false);
        }
    }
    Object forward(Req r, boolean cool) {
        R src = ideas.get(r.s("idea_id"));
        List<String> to = ids(r.s("users"));
        if (src == null || to.isEmpty()) return code("0", src == null ? "Idea not found" : "Select users");
        Map<String, String> f = new R();
        for (String k : IDEA_KEYS) if (k.startsWith("company_") || k.startsWith("product_") || k.startsWith("problem_") || k.startsWith("is_") || k.equals("share_company_name")) f.put(k, src.g(k));
        String title = String.join(", ", designations(to));
        f.putAll(new R().with("company_id", r.s("company_id").isEmpty() ? u(to.get(0)).g("company_id") : r.s("company_id"), "description", r.s("description"),
                "idea_title", r.s("designation").isEmpty() ? title : r.s("designation"), "is_cool_innovation", cool ? "1" : src.g("is_cool_innovation"),
                "original_idea_id", src.g("original_idea_id").isEmpty() ? src.g("idea_id") : src.g("original_idea_id"),
                "original_user_id", src.g("original_user_id").isEmpty() ? src.g("user_id") : src.g("original_user_id")));
        R idea = createIdea(f, r.s("from_user_id"), to, true);
        attachUpload(r, idea);
        return code("1", cool ? "Cool innovation forwarded" : "Idea forwarded");
    }
    Object postIdea(Req r, boolean wrap) {
        List<String> to = ids(r.s("users"));
        R prob = problems.get(r.s("problem_id"));
        if (to.isEmpty() && prob != null) to = List.of(prob.g("user_id"));
        if (to.isEmpty() || users.get(r.s("user_id")) == null) return wrap ? wrapped("failed", "Select users") : code("0", "Select users");
        Map<String, String> f = new R();
        f.putAll(r.p);
        f.remove("company_name");
        f.putAll(new R().with("share_company_name", r.s("company_name"), "description", r.file == null ? r.s("description") : r.s("description").replace('~', '=')));
        if (f.getOrDefault("company_id", "").isEmpty()) f.put("company_id", u(to.get(0)).g("company_id"));
        if (f.getOrDefault("idea_title", "").isEmpty()) f.put("idea_title", String.join(", ", designations(to)));
        if (prob != null && f.getOrDefault("problem_description", "").isEmpty()) f.put("problem_description", prob.g("description"));
        R idea = createIdea(f, r.s("user_id"), to, false);
        attachUpload(r, idea);
        return wrap ? wrapped("success", "Idea sent") : o("code", "1", "status", "success", "message", "Idea submitted", "idea_id", idea.g("idea_id"));
    }
    Map<String, Object> message(R m) {
        return o("id", m.g("id"), "idea_id", m.g("idea_id"), "from_user", m.g("from_user"), "to_user", m.g("to_user"), "message", m.g("message"), "date", m.g("date"),
                "is_read", m.g("is_read"), "from_username", u(m.g("from_user")).g("username"), "to_username", u(m.g("to_user")).g("username"),
                "media", mediaOf(m.g("idea_id"), m.g("id")));
    }
    List<Map<String, Object>> terms(String taxonomy) {
        return termsOf(taxonomy).stream().map(t -> o("term_id", n(t.g("term_id")), "term_group", n(t.g("term_group")),
                "order_no", n(t.g("order_no")), "term_taxonomy_id", n(t.g("term_taxonomy_id")), "name", t.g("name"), "slug", t.g("slug"))).toList();
    }
    List<Map<String, Object>> termList(String search) {
        return termsOf("service_specialization").stream().filter(t -> has(t.g("name"), search))
                .map(t -> o("term_id", t.g("term_id"), "name", t.g("name"), "slug", t.g("slug"), "term_group", t.g("term_group"),
                        "innovator_count", "" + listings.values().stream().filter(l -> tagged(l, t.g("term_id"))).count())).toList();
    }
    static Map<String, Object> project(R p) { return o("name", p.g("name"), "is_active", Boolean.parseBoolean(p.g("is_active"))); }
    static Map<String, Object> bid(R b) { return o("amount", b.g("amount"), "duration", n(b.g("duration"))); }

    Api(String base) {
        super(base);
        Map<String, H> p = portal;
        // ---- session and account
        p.put("Api/checkAppVersion", r -> older(r.s("version"), LATEST_VERSION)
                ? o("code", "1", "data", o("is_force_update", older(r.s("version"), MIN_VERSION) ? "1" : "0")) : code("1", "ok"));
        p.put("Api/checkGoogleLogin", r -> {
            R u = user(r.s("email"));
            if (u == null) return code("0", "not registered");
            u.with("fcm_reg_id", r.s("fcm_reg_id"), "device_type", r.s("device_type"));
            Map<String, Object> se = session(u);
            se.keySet().retainAll(List.of("username", "designation", "company_name", "company_type", "company_id"));
            return o("code", "1", "data", se);
        });
        p.put("Api/checkLinkedInLogin", r -> {
            if (r.s("email").isEmpty()) return code("0", "Email is required");
            R u = user(r.s("email"));
            if (u == null) u = newUser(r.s("first_name"), r.s("last_name"), r.s("email"), r.s("designation"), r.s("company_name"));
            for (String k : new String[]{"first_name", "last_name", "designation", "picture_url", "fcm_reg_id", "device_type"}) if (!r.s(k).isEmpty()) u.put(k, r.s(k));
            if (!r.s("id").isEmpty()) u.put("linkedin_id", r.s("id"));
            if (!r.s("company_name").isEmpty()) u.put("company_id", company(r.s("company_name"), "").g("company_id"));
            u.with("username", r.s("username").isEmpty() ? (u.g("first_name") + " " + u.g("last_name")).trim() : r.s("username"), "active", "1", "invited", "0");
            return session(u);
        });
        p.put("Api/checkUserAccountStatus", r -> o("status", u(r.s("user_id")).g("active").equals("1") ? "success" : "failed"));
        p.put("api/logout", r -> { if (users.containsKey(r.s("user_id"))) u(r.s("user_id")).put("fcm_reg_id", ""); return code("1", "Logged out"); });
        p.put("Api/getCreateUser", r -> {
            if (r.s("email").isEmpty() || user(r.s("email")) != null) return code("0", "User already exists");
            R u = newUser(r.s("firstname"), r.s("lastname"), r.s("email"), r.s("designation"), r.s("company_name")).with("invited", "1");
            return o("code", "1", "data", o("user_id", u.g("user_id"), "company_id", u.g("company_id")));
        });
        // ---- ideas
        p.put("Api/getideasByuserIDAndRating", r -> {
            String me = r.s("user_id");
            List<R> in = inbox(me);
            return o("user_ideas", pg(in, r, 0).stream().map(i -> group(i, me)).toList(),
                    "welcome_message", List.of(o("title", "Welcome to Innovation HQ", "discription", "Ideas that people send you appear here. Swipe right to like, left to pass.")),
                    "ideas_submitted_count", "" + sent(me).size(), "ideas_received_count", "" + in.size());
        });
        p.put("Api/sendideasByuserID", r -> o("send_ideas", pg(sent(r.s("user_id")), r, 10).stream().map(i -> {
            String id = i.g("idea_id"), me = r.s("user_id");
            List<R> to = recipients.stream().filter(x -> x.g("idea_id").equals(id)).map(x -> u(x.g("user_id"))).toList();
            Map<String, Object> g = group(i, me), row = row(i, me);
            row.put("username", to.stream().map(u -> u.g("username")).collect(Collectors.joining(", ")));
            row.put("is_new", messages.stream().anyMatch(m -> m.g("idea_id").equals(id) && m.g("to_user").equals(me) && m.g("is_read").equals("0")) ? "1" : "0");
            g.put("ideas", List.of(row));
            g.put("receiver", to.stream().map(u -> o("receiver_data", List.of(o("user_id", u.g("user_id"), "username", u.g("username"), "picture_url", u.g("picture_url"),
                    "company_name", companyOf(u).g("company_name"), "designation", u.g("designation"))))).toList());
            return g;
        }).toList()));
        p.put("Api/postideaTomultipleusers_new", r -> postIdea(r, true));
        p.put("Api/submitIdeaToProblem", r -> postIdea(r, false));
        p.put("Api/likeDislikeIdeaEmail", r -> {
            if (!ideas.containsKey(r.s("idea_id"))) return code("0", "Idea not found");
            reactions.put(r.s("idea_id") + ":" + r.s("user_id"), r.s("status").equals("1") ? "1" : "0");
            return code("1", r.s("status").equals("1") ? "Idea liked" : "Idea disliked");
        });
        p.put("Api/companyInteractionAction", r -> {
            R i = ideas.get(r.s("idea_id"));
            String me = r.s("user_id");
            if (i == null) return code("0", "Idea not found");
            boolean owner = i.g("user_id").equals(me);
            List<Map<String, Object>> msgs = messages.stream().filter(m -> m.g("idea_id").equals(i.g("idea_id")) && (owner || m.g("from_user").equals(me) || m.g("to_user").equals(me)))
                    .map(this::message).toList();
            R rc = recipient(i.g("idea_id"), me);
            Map<String, Object> out = o("idea", row(i, me), "company", o("company_name", c(i.g("company_id")).g("company_name")),
                    "my_user_id", me, "messages", msgs, "media", mediaOf(i.g("idea_id"), ""));
            if (rc != null) rc.put("is_new", "0");
            messages.stream().filter(m -> m.g("idea_id").equals(i.g("idea_id")) && m.g("to_user").equals(me)).forEach(m -> m.put("is_read", "1"));
            return out;
        });
        p.put("Api/ideaInteraction_new", r -> {
            R i = ideas.get(r.s("idea_id"));
            if (i == null || r.s("message").isEmpty()) return wrapped("failed", i == null ? "Idea not found" : "Message is empty");
            String me = r.s("user_id");
            List<String> to = i.g("user_id").equals(me) ? recipients.stream().filter(x -> x.g("idea_id").equals(i.g("idea_id"))).map(x -> x.g("user_id")).toList()
                    : List.of(i.g("user_id"));
            String path = null;
            for (String t : to) {
                R m = new R().with("id", id(), "idea_id", i.g("idea_id"), "from_user", me, "to_user", t, "message", r.file == null ? r.s("message") : r.s("message").replace('~', '='), "date", now(), "is_read", "0");
                messages.add(m);
                if (path == null) path = upload(r, "messages/" + m.g("id"));
                if (!path.isEmpty()) attach(i, me, m.g("id"), path);
            }
            return wrapped("success", "Message posted");
        });
        p.put("api/editIdea", r -> {
            R i = ideas.get(r.s("idea_id"));
            if (i == null || !i.g("user_id").equals(r.s("user_id"))) return code("0", "Only the sender can edit this idea");
            i.with("description", r.s("description"), "date_edited", now());
            return code("1", "Idea updated");
        });
        p.put("api/favouriteIdea", r -> {
            String key = r.s("idea_id") + ":" + r.s("user_id");
            if (!ideas.containsKey(r.s("idea_id"))) return code("0", "Idea not found");
            if (favourites.remove(key)) return code("1", "Removed from favourites");
            favourites.add(key);
            return code("1", "Added to favourites");
        });
        p.put("Api/getFavouriteIdeas", r -> {
            String me = r.s("user_id");
            List<R> in = inbox(me);
            return o("data", in.stream().filter(i -> favourites.contains(i.g("idea_id") + ":" + me)).map(i -> group(i, me)).toList(),
                    "ideas_submitted_count", "" + sent(me).size(), "ideas_received_count", "" + in.size());
        });
        p.put("Api/deleteReceiverIdea", r -> {
            R rc = recipient(r.s("idea_id"), r.s("user_id"));
            if (rc == null) return code("0", "Idea not found");
            rc.put("deleted", "1");
            return code("1", "Idea deleted");
        });
        p.put("Api/forwardIdeaInsideNetwork", r -> forward(r, false));
        p.put("GroupIdea/forwardCoolInnovationIdea", r -> forward(r, true));
        p.put("Api/ideaIsForward", r -> {
            R i = ideas.get(r.s("original_idea_id").isEmpty() ? r.s("idea_id") : r.s("original_idea_id"));
            if (i == null) return code("0", "Idea not found");
            i.put("forward_count", "" + (n(i.g("forward_count")) + 1));
            return code("1", "ok");
        });
        p.put("GroupIdea/submitCoolInnovationIdea", r -> {
            List<String> to = ids(r.s("users"));
            if (to.isEmpty()) return code("0", "Select users");
            List<String> d = designations(to);
            R idea = createIdea(new R().with("is_cool_innovation", "1", "description", r.s("description"), "company_id", u(to.get(0)).g("company_id"),
                    "idea_title", d.isEmpty() ? "Cool Innovation" : String.join(", ", d)), r.s("user_id"), to, false);
            attachUpload(r, idea);
            return code("1", "Cool innovation submitted");
        });
        // ---- problems
        p.put("Api/getAllProblemsWithCompany", r -> {
            String date = r.s("upto_deadline_date"), q = r.s("search"), me = r.s("user_id");
            List<Map<String, Object>> l = problems.values().stream().filter(x -> x.g("status").equals("published"))
                    .filter(x -> date.isEmpty() || (!x.g("deadline_date").isEmpty() && x.g("deadline_date").compareTo(date) <= 0))
                    .map(x -> problemRow(x, me)).filter(m -> q.isEmpty() || has(m.get("description") + " " + m.get("company_name") + " " + m.get("category"), q))
                    .sorted(Comparator.comparingInt(m -> -n((String) m.get("problem_id")))).toList();
            return o("problems_list", pg(l, r, 10));
        });
        p.put("api/deleteProblem", r -> {
            R x = problems.get(r.s("problem_id"));
            if (x == null || !x.g("user_id").equals(r.s("user_id"))) return code("0", "Only the owner can delete this problem");
            problems.remove(r.s("problem_id"));
            return code("1", "Problem deleted");
        });
        p.put("Api/problemIdeaDetails_new", r -> {
            R x = problems.get(r.s("problem_id"));
            String me = r.s("user_id");
            if (x == null) return code("0", "Problem not found");
            boolean owner = x.g("user_id").equals(me);
            List<Map<String, Object>> groups = newest(ideas.values().stream().filter(i -> i.g("problem_id").equals(x.g("problem_id"))
                    && (owner || i.g("user_id").equals(me) || recipient(i.g("idea_id"), me) != null))).stream().map(i -> group(i, me)).toList();
            return o("problem_details", List.of(problemRow(x, me)), "problem_idea_details", groups);
        });
        p.put("Api/createProblemNew", r -> {
            R u = users.get(r.s("user_id"));
            if (u == null || r.s("description").isEmpty()) return o("status", "failed", "message", u == null ? "Unknown user" : "Description is required");
            R x = problem(u, r.s("term_id"), r.s("description"), r.s("deadline_date"));
            x.with("company_id", r.s("company_id").isEmpty() ? u.g("company_id") : r.s("company_id"), "challenge_type", r.s("challenge_type").isEmpty() ? x.g("challenge_type") : r.s("challenge_type"),
                    "status", r.s("status").isEmpty() ? "published" : r.s("status"), "filepath", upload(r, "problems/" + x.g("problem_id")));
            recommendForProblem(x);
            return o("status", "success", "message", "Problem posted", "problem_id", x.g("problem_id"));
        });
        p.put("Api/editProblem", r -> {
            R x = problems.get(r.s("problem_id"));
            if (x == null || !x.g("user_id").equals(r.s("user_id"))) return o("code", "0", "status", "failed", "message", "Only the owner can edit this problem");
            for (String k : new String[]{"description", "deadline_date", "challenge_type"}) if (r.p.containsKey(k)) x.put(k, r.s(k));
            if (terms.containsKey(r.s("term_id"))) x.with("term_id", r.s("term_id"), "category", terms.get(r.s("term_id")).g("name"));
            String path = upload(r, "problems/" + x.g("problem_id"));
            if (!path.isEmpty() || r.s("remove_file").equals("1")) x.put("filepath", path);
            x.put("date_edited", now());
            return o("code", "1", "status", "success", "message", "Problem updated");
        });
        p.put("api/chatGpt", r -> o("code", "1", "message", "success", "data", answer(r.s("desc"))));
        // ---- organisations and people
        p.put("Api/companiesByCompanyType", r -> {
            String type = r.s("company_type").replaceAll("['\"]", ""), q = r.s("search");
            return pg(companies.values().stream().filter(c -> (type.isEmpty() || c.g("company_type").equalsIgnoreCase(type)) && has(c.g("company_name"), q)
                    && users.values().stream().anyMatch(u -> u.g("company_id").equals(c.g("company_id")))).toList(), r, 15);
        });
        p.put("Api/companymembersBycompanyId", r -> {
            String c = r.s("comapny_id").isEmpty() ? r.s("company_id") : r.s("comapny_id");
            return o("company_user_data", users.values().stream().filter(u -> u.g("company_id").equals(c) && u.g("active").equals("1"))
                    .map(u -> o("user_id", u.g("user_id"), "username", u.g("username"), "picture_url", u.g("picture_url"), "metavalues", List.of(o("meta_value", u.g("designation")))))
                    .toList());
        });
        p.put("GroupIdea/getMyTeamList", r -> o("data", pg(users.values().stream().filter(u -> u.g("company_id").equals(r.s("company_id"))
                && has(u.g("username") + " " + u.g("designation") + " " + u.g("email"), r.s("search")))
                .map(u -> o("user_id", u.g("user_id"), "username", u.g("username"), "email", u.g("email"), "company_id", u.g("company_id"),
                        "picture_url", u.g("picture_url"), "designation", u.g("designation"))).toList(), r, 10)));
        p.put("api/getCompaniesByNameList", r -> o("data", pg(companies.values().stream().filter(c -> has(c.g("company_name"), r.s("search")))
                .toList(), r, 10)));
        // ---- profile and settings
        p.put("Api/profileActionedit", r -> {
            R u = users.get(r.s("user_id"));
            if (u == null) return code("0", "Unknown user");
            for (String k : PROFILE) if (r.p.containsKey(k) && !k.equals("company_name")) u.put(k, r.s(k));
            if (!r.s("company_name").isEmpty()) u.put("company_id", company(r.s("company_name"), "").g("company_id"));
            String pic = upload(r, "profiles/" + u.g("user_id"));
            if (!pic.isEmpty()) u.put("picture_url", base + pic);
            u.put("username", (u.g("first_name") + " " + u.g("last_name")).trim());
            return session(u);
        });
        p.put("Api/userProfile", r -> {
            R u = u(r.s("user_id"));
            Map<String, Object> m = new LinkedHashMap<>();
            for (int n = 0; n < 18; n++) m.put("" + (n + 1), n == 16 ? companyOf(u).g("company_name") : u.g(PROFILE[n]));
            if (m.get("3").equals("")) m.put("3", "0");
            m.put("user_interest", u.g("user_interest").isEmpty() ? terms.getOrDefault(u.g("interest_term_id"), new R()).g("name") : u.g("user_interest"));
            return m;
        });
        p.put("Api/settings", r -> {
            R u = u(r.s("user_id"));
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : SETTINGS) m.put(k, u.g(k));
            return m;
        });
        p.put("Api/updatesettings", r -> {
            R u = users.get(r.s("user_id"));
            if (u == null) return code("0", "Unknown user");
            if (r.json.has("settings") && r.json.get("settings").isJsonObject())
                for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject("settings").entrySet())
                    if (Arrays.asList(SETTINGS).contains(e.getKey()) && e.getValue().isJsonPrimitive()) u.put(e.getKey(), e.getValue().getAsString());
            return code("1", "Settings updated");
        });
        // ---- directory: terms, listings, products, reviews, recommendations
        p.put("api/searchTermsList", r -> o("data", termList(r.s("search"))));
        p.put("api/searchTermsDataList", r -> o("data", pg(termList(r.s("search")), r, 10), "message", "", "code", "1"));
        p.put("api/searchCompaniesList", r -> o("data", listings.values().stream().filter(l -> has(l.g("post_title"), r.s("search")))
                .map(l -> o("ID", l.g("ID"), "post_title", l.g("post_title"), "post_content", l.g("post_content"), "comment_count", "" + reviewsOf(l.g("ID")).size())).toList()));
        p.put("api/searchCompaniesDataUserRegistration", r -> o("data", listings.values().stream().filter(l -> has(l.g("post_title"), r.s("search")))
                .map(l -> o("ID", l.g("ID"), "post_title", l.g("post_title"))).toList()));
        p.put("api/searchCompaniesDataList", r -> o("data", pg(listings.values().stream().filter(l -> tagged(l, r.s("term_id"))
                && has(l.g("post_title") + " " + l.g("post_content"), r.s("search"))).map(this::listing).toList(), r, 10), "message", "", "code", "1"));
        p.put("api/getInnovatorsList", r -> o("data", pg(listingsByRating(r.s("term_id")).stream().map(this::listing).toList(), r, 10), "message", "", "code", "1"));
        p.put("api/getInnovatorDetails", r -> {
            R l = listings.get(r.s("post_id"));
            if (l == null) return code("0", "Details not found");
            Map<String, Object> m = listing(l);
            m.put("youtube_url", l.g("youtube").isEmpty() ? List.of() : List.of(l.g("youtube").split(",")));
            return o("data", m);
        });
        p.put("Api/sendIdeaRecommendations", r -> {
            R u = users.get(r.s("user_id")), t = terms.get(r.s("term_id"));
            if (u == null || t == null) return code("0", u == null ? "Unknown user" : "Unknown interest area");
            u.with("interest_term_id", t.g("term_id"), "user_interest", t.g("name"));
            lastRecUser = u.g("user_id");
            int n = 0;
            for (R l : listingsByRating(t.g("term_id")).stream().limit(3).toList()) {
                if (!recommended.add(u.g("user_id") + ":" + l.g("ID"))) continue;
                Map<String, String> f = shareOf(l);
                f.putAll(new R().with("company_id", r.s("company_id").isEmpty() ? u.g("company_id") : r.s("company_id"), "idea_title", t.g("name"), "is_idea_recommended", "1",
                        "description", "Recommended by Innovation HQ: " + l.g("post_title") + " for " + t.g("name") + ". " + l.g("post_content")));
                createIdea(f, hq.g("user_id"), List.of(u.g("user_id")), false);
                n++;
            }
            return code("1", n > 0 ? "Recommendations sent to your inbox" : "No new recommendations for " + t.g("name"));
        });
        p.put("product/getProductDetail", r -> {
            R x = products.get(r.s("product_id"));
            return x == null ? code("0", "Details not found") : o("data", new LinkedHashMap<>(x));
        });
        p.put("product/getProductReviews", r -> o("data", pg(productReviews.stream().filter(x -> x.g("product_id").equals(r.s("product_id"))).toList(), r, 10)));
        p.put("product/getCompanyReviews", r -> o("data", pg(reviewsOf(r.s("company_id")), r, 10)));
        p.put("product/getCompanyProductList", r -> o("data", pg(products.values().stream().filter(x -> x.g("product_company_id").equals(r.s("company_id")))
                .toList(), r, 10)));
        p.put("product/getProductList", r -> o("data", pg(products.values().stream().filter(x -> tagged(listings.getOrDefault(x.g("product_company_id"), new R()), r.s("term_id"))
                && has(x.g("post_title") + " " + x.g("post_content") + " " + x.g("sold_by"), r.s("search"))).toList(), r, 10),
                "message", "", "code", "1"));
        p.put("api/sendMeetingLink", r -> {
            List<String> users = new ArrayList<>();
            if (r.json.has("users") && r.json.get("users").isJsonArray()) r.json.getAsJsonArray("users").forEach(e -> users.add(e.getAsString()));
            if (users.isEmpty()) return code("0", "Select users");
            String id = id();
            meetings.add(new R().with("id", id, "users", String.join(",", users), "link", base + "meet/" + id, "created", now()));
            return code("1", "Meeting link sent to " + users.size() + " user(s)");
        });

        // ---- projects module
        projectRoutes.put("api/v1/users/login", r -> {
            for (R a : accounts)
                if (a.g("username").equals(r.s("username")) && a.g("password").equals(r.s("password"))) {
                    String t = UUID.randomUUID().toString().replace("-", "");
                    tokens.put(t, a);
                    return o("access_token", t, "error", o("code", 0, "message", "", "fields", ""));
                }
            return o("access_token", "", "error", o("code", 1, "message", "Invalid username or password", "fields", "username"));
        });
        projectRoutes.put("api/v1/projects", r -> o("data", page(new ArrayList<>(projects.values()), r.i("page", 1), 10).stream().map(x -> {
            Map<String, Object> m = project(x);
            m.putAll(o("id", n(x.g("id")), "created_at", x.g("created_at"), "project_bid", o("bid_count", n(x.g("bid_count"))),
                    "project_range", o("min_amount", x.g("min_amount"), "max_amount", x.g("max_amount"))));
            return m;
        }).toList()));
        projectRoutes.put("api/v1/freelancer/me/bids/stats", r -> {
            Map<String, Long> n = bids.values().stream().collect(Collectors.groupingBy(b -> b.g("type"), Collectors.counting()));
            return o("data", o("current_project_count", n.getOrDefault("current_work", 0L), "active_bid_count", n.getOrDefault("current_bids", 0L),
                    "past_project_count", n.getOrDefault("past_projects", 0L), "milestone_count", milestones.size(), "invoice_count", invoices.size()));
        });
        projectRoutes.put("api/v1/me/bids", r -> o("data", page(bids.values().stream()
                .filter(b -> b.g("type").equals(r.s("type"))).map(b -> {
                    Map<String, Object> m = bid(b);
                    m.put("project", project(projects.get(b.g("project_id"))));
                    return m;
                }).toList(), r.i("page", 1), 10)));
        projectRoutes.put("api/v1/me/milestones", r -> o("data", page(milestones.stream().map(m -> {
            R b = bids.get(m.g("bid_id"));
            return o("id", n(m.g("id")), "project", project(projects.get(b.g("project_id"))), "bid", bid(b));
        }).toList(), r.i("page", 1), 10)));
        projectRoutes.put("api/v1/me/project_bid_invoices", r -> o("data", page(invoices.stream().map(m -> {
            R b = bids.get(m.g("bid_id"));
            Map<String, Object> bm = bid(b);
            bm.put("project", project(projects.get(b.g("project_id"))));
            return o("id", n(m.g("id")), "bid", bm);
        }).toList(), r.i("page", 1), 10)));

        // ---- GigStar listing server
        gigstar.put("v1/listing/service-category", r -> o("data", terms("service_category"), "message", "", "code", "1"));
        gigstar.put("v1/listing/service-specialization", r -> o("data", terms("service_specialization"), "message", "", "code", "1"));
        gigstar.put("v1/listing/create-listing", r -> {
            R spec = terms.get(r.s("service_specialization_id")), cat = terms.get(r.s("service_category_id"));
            if (r.s("business_name").isEmpty() || spec == null || cat == null) return code("0", "Business name, specialization and category are required");
            addListing(r.s("business_name"), r.s("company_overview"), spec.g("term_id"), cat.g("name"), r.s("business_website_url"), "0")
                    .with("attachment", "", "business_website_link", r.s("business_website_link"));
            return code("1", "Listing created");
        });
        projectRoutes.replaceAll((path, h) -> path.startsWith("api/v1/users/") || path.equals("api/v1/projects") ? h
                : r -> tokens.containsKey(r.s("token")) ? h.handle(r) : new Status(401, o("message", "Invalid token")));
        gigstar.replaceAll((path, h) -> r -> "nextgenbizoforce".equals(r.headers.getFirst("api_key")) ? h.handle(r) : new Status(401, code("0", "Invalid api_key")));
    }
}
