// Stands in for the app's back-end data: the in-memory store behind StubServer (portal, projects module, listing server).
package server;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.*;

class Store {
    /** One record: string fields, "" when absent. */
    static class R extends LinkedHashMap<String, String> {
        String g(String k) { String v = get(k); return v == null ? "" : v; }
        R with(String... kv) { for (int i = 0; i < kv.length; i += 2) put(kv[i], kv[i + 1]); return this; }
    }

    static final String[] IDEA_KEYS = {"idea_id", "user_id", "company_id", "idea_title", "description", "status", "date_created", "date_edited",
            "is_cool_innovation", "is_idea_recommended", "original_idea_id", "original_user_id", "forward_count", "problem_id", "problem_description",
            "chatgpt_solution", "is_company_shared", "share_company_name", "company_description", "company_avg_rating", "company_business_website",
            "company_post_id", "is_product_shared", "product_id", "product_name", "product_price", "product_image", "product_description", "is_problem_shared"};
    static final String[] SETTINGS = {"companies_per_page", "ideas_per_page", "users_per_page", "messages_per_page", "time_zone", "send_email_incase_new_msg", "ideas_by_rating"};

    final String base;
    int seq = 1;
    final Map<String, R> users = new LinkedHashMap<>(), companies = new LinkedHashMap<>(), ideas = new LinkedHashMap<>(), problems = new LinkedHashMap<>(),
            terms = new LinkedHashMap<>(), listings = new LinkedHashMap<>(), products = new LinkedHashMap<>(), projects = new LinkedHashMap<>(),
            bids = new LinkedHashMap<>(), tokens = new HashMap<>();
    final List<R> recipients = new ArrayList<>(), media = new ArrayList<>(), messages = new ArrayList<>(), listingReviews = new ArrayList<>(),
            productReviews = new ArrayList<>(), meetings = new ArrayList<>(), milestones = new ArrayList<>(), invoices = new ArrayList<>(), accounts = new ArrayList<>();
    final Map<String, String> reactions = new HashMap<>();
    final Set<String> favourites = new HashSet<>(), recommended = new HashSet<>();
    final Map<String, byte[]> files = new HashMap<>();
    String lastRecUser = "";
    R hq;

    Store(String base) { this.base = base; seed(); }

    String id() { return String.valueOf(seq++); }
    static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }
    static boolean has(String s, String q) { return s.toLowerCase().contains(q.toLowerCase()); }
    static <T> List<T> page(List<T> l, int page, int per) {
        if (per <= 0) return l;
        int from = Math.max(page - 1, 0) * per;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + per)));
    }
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    String saveFile(String dir, String name, byte[] data) {
        String path = "uploads/" + dir + "/" + name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        files.put(path, data);
        return path;
    }

    // ---- organisations and people
    R company(String name, String type) {
        for (R c : companies.values()) if (c.g("company_name").equalsIgnoreCase(name.trim())) return c;
        R c = new R().with("company_id", id(), "company_name", name.trim(), "company_type", type.isEmpty() ? "Enterprises" : type);
        companies.put(c.g("company_id"), c);
        return c;
    }
    R user(String email) { return users.values().stream().filter(u -> u.g("email").equalsIgnoreCase(email)).findFirst().orElse(null); }
    R newUser(String first, String last, String email, String designation, String companyName) {
        R u = new R().with("user_id", id(), "email", email, "first_name", first, "last_name", last, "username", (first + " " + last).trim(),
                "designation", designation, "company_id", company(companyName, "").g("company_id"), "picture_url", "", "active", "1",
                "companies_per_page", "10", "ideas_per_page", "10", "users_per_page", "10", "messages_per_page", "10", "time_zone", "0",
                "send_email_incase_new_msg", "0", "ideas_by_rating", "5");
        users.put(u.g("user_id"), u);
        return u;
    }
    R u(String id) { return users.getOrDefault(id, new R()); }
    R c(String id) { return companies.getOrDefault(id, new R()); }
    R companyOf(R u) { return c(u.g("company_id")); }
    static int n(String v) { return Integer.parseInt(v); }
    Map<String, Object> session(R u) {
        Map<String, Object> m = o("company_name", companyOf(u).g("company_name"), "company_type", companyOf(u).g("company_type"));
        for (String k : List.of("user_id", "username", "first_name", "last_name", "email", "company_id", "designation", "picture_url")) m.put(k, u.g(k));
        return m;
    }

    // ---- ideas
    R recipient(String ideaId, String userId) {
        for (R r : recipients) if (r.g("idea_id").equals(ideaId) && r.g("user_id").equals(userId)) return r;
        return null;
    }
    /** Creates an idea from the given fields (IDEA_KEYS, missing ones "" or "0") for the given recipients. */
    R createIdea(Map<String, String> f, String sender, List<String> to, boolean forwarded) {
        R i = new R();
        for (String k : IDEA_KEYS) i.put(k, f.getOrDefault(k, ""));
        for (String k : new String[]{"is_cool_innovation", "is_idea_recommended", "is_company_shared", "is_product_shared", "is_problem_shared", "forward_count", "problem_id"})
            if (i.g(k).isEmpty()) i.put(k, "0");
        if (i.g("company_avg_rating").isEmpty()) i.put("company_avg_rating", "0");
        String t = now();
        i.with("idea_id", id(), "user_id", sender, "status", "published", "date_created", t, "date_edited", t);
        ideas.put(i.g("idea_id"), i);
        for (String r : to) recipients.add(new R().with("idea_id", i.g("idea_id"), "user_id", r, "is_new", "1", "deleted", "0", "is_idea_forwarded", forwarded ? "1" : "0"));
        return i;
    }
    void attach(R idea, String sender, String messageId, String path) {
        media.add(new R().with("id", id(), "idea_id", idea.g("idea_id"), "user_id", sender, "message_id", messageId, "filepath", path, "date_created", now(), "date_edited", now()));
    }
    List<Map<String, Object>> mediaOf(String ideaId, String messageId) {
        return media.stream().filter(m -> m.g("idea_id").equals(ideaId) && m.g("message_id").equals(messageId))
                .map(m -> o("id", m.g("id"), "idea_id", m.g("idea_id"), "user_id", m.g("user_id"), "filepath", m.g("filepath"),
                        "date_created", Long.parseLong(m.g("date_created")), "date_edited", Long.parseLong(m.g("date_edited")))).toList();
    }
    /** An idea as a list row seen by viewer: the idea's fields plus the sender's profile. */
    Map<String, Object> row(R i, String viewer) {
        Map<String, Object> m = new LinkedHashMap<>(i);
        R s = u(i.g("user_id")), c = companyOf(s), rc = recipient(i.g("idea_id"), viewer);
        m.putAll(o("username", s.g("username"), "designation", s.g("designation"), "picture_url", s.g("picture_url"), "company_name", c.g("company_name"),
                "company_type", c.g("company_type"), "is_forward", i.g("forward_count"), "is_idea_forwarded", rc == null ? "0" : rc.g("is_idea_forwarded"),
                "is_new", rc == null ? "0" : rc.g("is_new")));
        return m;
    }
    long count(String ideaId, String status) { return reactions.entrySet().stream().filter(e -> e.getKey().startsWith(ideaId + ":") && e.getValue().equals(status)).count(); }
    Map<String, Object> group(R i, String viewer) {
        R rc = recipient(i.g("idea_id"), viewer);
        return o("media", mediaOf(i.g("idea_id"), ""), "like_count", "" + count(i.g("idea_id"), "1"), "dis_like_count", "" + count(i.g("idea_id"), "0"),
                "replied_count", "" + messages.stream().filter(m -> m.g("idea_id").equals(i.g("idea_id"))).count(),
                "is_new", rc == null ? "0" : rc.g("is_new"), "ideas", List.of(row(i, viewer)));
    }
    List<R> newest(Stream<R> s) {
        return s.sorted(Comparator.comparingInt((R i) -> -n(i.g("idea_id")))).toList();
    }
    List<R> inbox(String user) {
        return newest(recipients.stream().filter(r -> r.g("user_id").equals(user) && r.g("deleted").equals("0")).map(r -> ideas.get(r.g("idea_id"))).filter(Objects::nonNull));
    }
    List<R> sent(String user) { return newest(ideas.values().stream().filter(i -> i.g("user_id").equals(user))); }

    // ---- directory
    List<R> termsOf(String taxonomy) { return terms.values().stream().filter(t -> t.g("taxonomy").equals(taxonomy)).toList(); }
    List<R> reviewsOf(String listingId) { return listingReviews.stream().filter(r -> r.g("listing_id").equals(listingId)).toList(); }
    String rating(String listingId) {
        return String.format(Locale.US, "%.1f", reviewsOf(listingId).stream().mapToDouble(r -> Double.parseDouble(r.g("rating"))).average().orElse(0));
    }
    boolean tagged(R l, String termId) { return termId.isEmpty() || ("," + l.g("terms") + ",").contains("," + termId + ","); }
    Map<String, Object> listing(R l) {
        Map<String, Object> m = new LinkedHashMap<>(l);
        m.remove("terms");
        m.remove("youtube");
        m.putAll(o("avg_rating", rating(l.g("ID")), "reviews_count", "" + reviewsOf(l.g("ID")).size(), "comment_count", "" + reviewsOf(l.g("ID")).size(),
                "is_recommended", recommended.contains(lastRecUser + ":" + l.g("ID")) ? "1" : "0"));
        return m;
    }
    List<R> listingsByRating(String termId) {
        return listings.values().stream().filter(l -> tagged(l, termId)).sorted(Comparator.comparing((R l) -> rating(l.g("ID"))).reversed()).toList();
    }
    Map<String, String> shareOf(R l) {
        return new R().with("is_company_shared", "1", "share_company_name", l.g("post_title"), "company_description", l.g("post_content"),
                "company_avg_rating", rating(l.g("ID")), "company_business_website", l.g("business_website_address"), "company_post_id", l.g("ID"));
    }

    /** A plain answer computed from the question: the directory listings that match its words best. */
    String answer(String q) {
        Set<String> stop = Set.of("with", "that", "this", "have", "need", "want", "help", "what", "which", "from", "your", "about", "would", "could", "should", "there", "some", "best", "into", "make");
        Set<String> words = Arrays.stream(q.toLowerCase().split("[^a-z0-9]+")).filter(w -> w.length() > 3 && !stop.contains(w)).collect(Collectors.toSet());
        if (words.isEmpty()) return "Please describe your question in a few more words.";
        Map<R, Long> score = new LinkedHashMap<>();
        for (R l : listings.values()) {
            String text = (l.g("post_title") + " " + l.g("post_content") + " " + l.g("specialization") + " " + l.g("service_category")).toLowerCase();
            long n = words.stream().filter(w -> text.contains(w.endsWith("s") ? w.substring(0, w.length() - 1) : w)).count();
            if (n > 0) score.put(l, n);
        }
        List<R> best = score.keySet().stream().sorted(Comparator.comparing((R l) -> score.get(l)).thenComparing(l -> rating(l.g("ID"))).reversed()).limit(3).toList();
        if (best.isEmpty()) return "No innovator in the directory matches \"" + q.trim() + "\" yet. Post it as a problem so that companies can send you their ideas.";
        StringBuilder sb = new StringBuilder("For \"" + q.trim() + "\" these innovators can help:");
        int n = 1;
        for (R l : best) sb.append("\n").append(n++).append(". ").append(l.g("post_title")).append(" (").append(l.g("specialization")).append(", rated ")
                .append(rating(l.g("ID"))).append("): ").append(l.g("post_content"));
        return sb.toString();
    }

    // ---- seed
    R term(String id, String taxonomy, String name) {
        R t = new R().with("term_id", id, "taxonomy", taxonomy, "name", name, "slug", name.toLowerCase().replace(' ', '-'), "term_group", "0", "order_no", "" + (terms.size() + 1), "term_taxonomy_id", id);
        terms.put(id, t);
        return t;
    }
    R addListing(String title, String content, String termIds, String category, String website, String score) {
        String spec = Arrays.stream(termIds.split(",")).map(t -> terms.get(t).g("name")).collect(Collectors.joining(", "));
        R l = new R().with("ID", id(), "post_author", "1", "post_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "post_content", content,
                "post_title", title, "post_status", "publish", "comment_status", "open", "post_name", title.toLowerCase().replaceAll("[^a-z0-9]+", "-"),
                "post_type", "listing", "attachment", base + "uploads/seed/logo.png", "belrovo_score", score, "terms", termIds, "specialization", spec,
                "service_category", category, "business_website_address", website, "company_redirect_url", website, "is_mobile_app", "0");
        listings.put(l.g("ID"), l);
        return l;
    }
    R addProduct(R l, String title, String price, String content) {
        R p = new R().with("ID", id(), "post_author", "1", "post_content", content, "post_title", title, "post_name", title.toLowerCase().replaceAll("[^a-z0-9]+", "-"),
                "post_type", "product", "price", price, "attachment", base + "uploads/seed/logo.png", "sold_by", l.g("post_title"),
                "product_company", l.g("post_title"), "categories", l.g("specialization"), "product_company_id", l.g("ID"));
        products.put(p.g("ID"), p);
        return p;
    }
    void review(R l, String rating, String name, String comment) {
        listingReviews.add(new R().with("id", id(), "listing_id", l.g("ID"), "rating", rating, "user_name", name, "comment", comment, "created_on", "2024-03-0" + (listingReviews.size() % 9 + 1) + " 10:00:00"));
    }
    void productReview(R p, String rating, String author, String content) {
        productReviews.add(new R().with("comment_ID", id(), "product_id", p.g("ID"), "comment_author", author, "comment_date", "2024-04-1" + productReviews.size() % 9 + " 09:30:00",
                "comment_content", content, "rating", rating, "user_image", ""));
    }
    R problem(R owner, String termId, String description, String deadline) {
        R p = new R().with("problem_id", id(), "user_id", owner.g("user_id"), "company_id", owner.g("company_id"), "description", description, "status", "published",
                "date_created", now(), "date_edited", now(), "term_id", termId, "category", terms.containsKey(termId) ? terms.get(termId).g("name") : "",
                "challenge_type", "Expert Consultation Required", "deadline_date", deadline, "filepath", "");
        problems.put(p.g("problem_id"), p);
        return p;
    }
    R bid(R project, String amount, String duration, String type) {
        R b = new R().with("id", id(), "project_id", project.g("id"), "amount", amount, "duration", duration, "type", type);
        bids.put(b.g("id"), b);
        return b;
    }
    R project(String name, boolean active, String min, String max, int bidCount) {
        R p = new R().with("id", id(), "name", name, "is_active", "" + active, "created_at", java.time.LocalDate.of(2024, 1, 15).plusMonths(projects.size()) + " 10:30:00", "min_amount", min, "max_amount", max, "bid_count", "" + bidCount);
        projects.put(p.g("id"), p);
        return p;
    }

    void seed() {
        files.put("uploads/seed/logo.png", Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        company("Innovation HQ", "Enterprises");
        company("Acme Corp", "Enterprises");
        company("Globex", "Enterprises");
        company("CloudNine Solutions", "Solutionists");
        company("Appify Labs", "Solutionists");
        hq = newUser("Innovation", "HQ", "hq@innovation-hq.test", "Innovation Assistant", "Innovation HQ");
        R alice = newUser("Alice", "Smith", "alice@acme.test", "CTO", "Acme Corp");
        newUser("Bob", "Jones", "bob@acme.test", "Product Manager", "Acme Corp");
        R carol = newUser("Carol", "White", "carol@globex.test", "CIO", "Globex");
        R dave = newUser("Dave", "Brown", "dave@cloudnine.test", "CEO", "CloudNine Solutions");
        newUser("Erin", "Green", "erin@cloudnine.test", "Solutions Architect", "CloudNine Solutions");
        newUser("Frank", "Black", "frank@appify.test", "Lead Developer", "Appify Labs");
        term("7851", "service_specialization", "Data Analytics");
        term("9505", "service_specialization", "App Development");
        term("4804", "service_specialization", "Cloud Hosting");
        term("9286", "service_specialization", "Virtual Reality");
        term("3120", "service_specialization", "Cyber Security");
        term("12", "service_category", "IT Services");
        term("13", "service_category", "Consulting");
        term("14", "service_category", "Software Products");
        R cloud = addListing("CloudCo", "Managed cloud hosting and server migration with 24/7 support.", "4804", "IT Services", "https://cloudco.test", "82");
        R data = addListing("DataWise Analytics", "Data analytics dashboards, reporting and data pipelines for growing companies.", "7851", "Consulting", "https://datawise.test", "76");
        R forge = addListing("AppForge", "Mobile app development for Android and iOS, with analytics built in.", "9505,7851", "Software Products", "https://appforge.test", "88");
        R vr = addListing("VRverse Studio", "Virtual reality showrooms and training simulations.", "9286", "Software Products", "https://vrverse.test", "71");
        R nimbus = addListing("Nimbus Apps", "Cloud native app development and hosting on a single platform.", "9505,4804", "IT Services", "https://nimbus.test", "79");
        cloud.with("business_phone_number", "+1 555 0100");
        forge.with("is_mobile_app", "1", "android_app_link", "https://play.google.com/store/apps/details?id=test.appforge", "youtube", "https://www.youtube.com/watch?v=dQw4w9WgXcQ,https://www.youtube.com/watch?v=9bZkp7q19f0");
        review(cloud, "5", "Alice Smith", "Moved our servers without any downtime.");
        review(cloud, "4", "Carol White", "Good support, fair prices.");
        review(data, "4", "Bob Jones", "Clear dashboards.");
        review(forge, "5", "Alice Smith", "Shipped our app in six weeks.");
        review(vr, "3", "Carol White", "Nice demos, slow delivery.");
        review(nimbus, "4", "Frank Black", "Easy to deploy.");
        productReview(addProduct(cloud, "CloudCo VPS", "49", "A virtual private server with 4 GB RAM and daily backups."), "5", "Alice Smith", "Fast and stable.");
        addProduct(cloud, "Managed Backup", "19", "Encrypted off-site backups for your servers.");
        productReview(addProduct(data, "Insight Dashboard", "99", "Live dashboards for sales and operations data."), "4", "Bob Jones", "Useful out of the box.");
        productReview(addProduct(forge, "AppForge Starter Kit", "299", "A ready-made app template with login, payments and analytics."), "5", "Frank Black", "Saved us weeks.");
        addProduct(vr, "VR Showroom", "499", "Show your products in a virtual showroom.");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 30);
        problem(carol, "4804", "We need to move our on-premise CRM to the cloud without downtime.", new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
        problem(alice, "7851", "Looking for a partner to build a customer analytics dashboard.", "");
        createIdea(new R().with("idea_title", "CTO", "company_id", alice.g("company_id"), "description", "CloudNine can cut your hosting costs by 30% with a managed migration."),
                dave.g("user_id"), List.of(alice.g("user_id")), false);
        accounts.add(new R().with("username", "example_user", "password", "PASSWORD_PLACEHOLDER"));
        R p1 = project("Build a food delivery app", true, "100", "500", 3), p2 = project("Design a company logo", true, "50", "150", 5);
        R p3 = project("Migrate a WordPress site", false, "200", "800", 2), p4 = project("Data pipeline for IoT sensors", true, "1000", "3000", 1);
        for (String name : new String[]{"Mobile payments SDK", "Warehouse inventory tracker", "Chatbot for customer support", "Solar farm monitoring",
                "Translate a product manual", "Edit a product video", "SEO audit for an online store", "Robotic arm calibration"})
            project(name, true, "300", "900", 0);
        R b1 = bid(p1, "250", "10", "current_work");
        bid(p2, "120", "3", "current_bids");
        bid(p4, "1800", "30", "current_bids");
        R b4 = bid(p3, "600", "14", "past_projects");
        milestones.add(new R().with("id", id(), "bid_id", b1.g("id")));
        invoices.add(new R().with("id", id(), "bid_id", b4.g("id")));
    }
}
