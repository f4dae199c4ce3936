package com.raltanix.stub;

import static com.raltanix.stub.ShopServer.fail;
import static com.raltanix.stub.ShopServer.img;
import static com.raltanix.stub.ShopServer.o;
import static com.raltanix.stub.ShopServer.ok;
import static com.raltanix.stub.ShopState.find;
import static com.raltanix.stub.ShopState.plain;
import static com.raltanix.stub.ShopState.shown;
import static com.raltanix.stub.ShopState.total;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.raltanix.stub.ShopServer.Req;
import com.raltanix.stub.ShopServer.Text;
import com.raltanix.stub.ShopState.Address;
import com.raltanix.stub.ShopState.Category;
import com.raltanix.stub.ShopState.Country;
import com.raltanix.stub.ShopState.Customer;
import com.raltanix.stub.ShopState.CustomField;
import com.raltanix.stub.ShopState.Line;
import com.raltanix.stub.ShopState.Method;
import com.raltanix.stub.ShopState.Option;
import com.raltanix.stub.ShopState.Order;
import com.raltanix.stub.ShopState.Product;
import com.raltanix.stub.ShopState.Return;
import com.raltanix.stub.ShopState.Review;
import com.raltanix.stub.ShopState.Session;
import com.raltanix.stub.ShopState.Slide;
import com.raltanix.stub.ShopState.Total;
import com.raltanix.stub.ShopState.Value;
import com.raltanix.stub.ShopState.Vendor;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The endpoints of the stand-in shop, one handler per path under /api/ (the names ApiUrls uses).
 * Keys are those the app's parsers read (shared/inventory/backend.md). Logical failures are
 * answered with status "0" or the failure shape the endpoint's parser reads.
 */
final class ShopApi {

    final ShopState state;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();

    ShopApi(ShopState state) {
        this.state = state;
        // start chain and home page
        routes.put("splashImages", this::splash);
        routes.put("currencyList", this::currencies);
        routes.put("appStrings", r -> List.of(state.strings));
        routes.put("fcmToken", this::fcmToken);
        routes.put("versionCheck", r -> new Text("text/plain", "version:" + state.store.version));
        for (String k : new String[] {"loginStatus", "checkLogin", "checkLoginStatus"}) routes.put(k, this::loginStatus);
        routes.put("home", r -> ok(List.of(o("slider", slides(r, state.slides)))));
        routes.put("categoryImage", r -> ok(List.of(o("slider", slides(r, state.category_slides)))));
        routes.put("category", r -> ok(categories(r, 0)));
        routes.put("trending", r -> ok(cards(r, sorted(Comparator.comparingInt(p -> -p.viewed)), 8)));
        routes.put("recommended", r -> ok(cards(r, featured(), 8)));
        routes.put("recentlyViewed", r -> ok(cards(r, r.s.viewed.stream().map(state::product).collect(Collectors.toList()), 10)));
        routes.put("otherParts", this::otherParts);
        // catalogue and product page
        routes.put("categoryList", r -> ok(categories(r, r.i("category_id", 0))));
        routes.put("subCategoryList", r -> ok(categories(r, r.i("category_id", -1))));
        routes.put("categoryProducts", r -> ok(page(r, inCategory(r.i("category_id", -1)), 20)));
        routes.put("productList", r -> r.has("category_id") || r.has("page") ? productList(r) : cart(r));
        routes.put("search", r -> r.has("search") ? search(r) : addToCart(r));
        routes.put("offerZone", this::offerZone);
        routes.put("productInfo", this::productInfo);
        routes.put("customerReview", this::customerReview);
        routes.put("productReview", this::productReview);
        routes.put("uploadFile", this::upload);
        // cart
        for (String k : new String[] {"addToCart", "cart", "default", "product"}) routes.put(k, this::addToCart);
        routes.put("updateQty", this::updateQty);
        routes.put("removeItem", this::removeItem);
        routes.put("remove", this::removeItem);
        routes.put("coupon", r -> applyCode(r, true));
        routes.put("voucher", r -> applyCode(r, false));
        routes.put("wishlistAdd", this::moveToWishlist);
        // checkout and payment
        routes.put("checkoutOrder", this::checkoutOrder);
        routes.put("shippingPaymentMethods", this::shippingPaymentMethods);
        routes.put("checkoutMethod", this::checkoutMethod);
        routes.put("confirmOrder", this::confirmOrder);
        routes.put("updateCartAddress", this::cartAddress);
        routes.put("addressUpdate", this::cartAddress);
        routes.put("paymentApi", this::paymentPage);
        routes.put("sendPayHereRequest", this::gatewayUrl);
        routes.put("codPaymentInfoRequest", this::gatewayUrl);
        routes.put("hash", this::hash);
        // account and addresses
        routes.put("login", this::login);
        routes.put("register", this::register);
        routes.put("forgotPassword", this::forgotPassword);
        routes.put("profile", this::profile);
        routes.put("updateProfile", this::updateProfile);
        routes.put("addressList", this::addressList);
        routes.put("deleteAddress", this::deleteAddress);
        routes.put("countryList", r -> ok(state.countries.stream().map(c -> o("name", c.name, "country_id", c.id))
                .collect(Collectors.toList())));
        routes.put("stateList", this::stateList);
        routes.put("addressInfo", this::addressInfo);
        routes.put("createAddress", r -> saveAddress(r, false));
        routes.put("updateAddress", r -> saveAddress(r, true));
        routes.put("addressFields", this::addressFields);
        routes.put("imageUpload", this::upload);
        // orders, returns, wishlist, transactions, vendors
        routes.put("orders", this::orders);
        routes.put("filteredOrders", this::orders);
        routes.put("orderDetail", r -> r.has("order_id") ? orderDetail(r) : loginStatus(r));
        routes.put("returnRequest", this::returnRequest);
        routes.put("returnProductList", this::returns);
        routes.put("returnProduct", this::returns);
        routes.put("wishlist", r -> r.has("product_id") ? addToWishlist(r) : wishlist(r));
        routes.put("removeFromWishlist", this::removeFromWishlist);
        routes.put("transactionList", this::transactions);
        routes.put("transactionFilter", this::transactionFilter);
        routes.put("multiVendorList", this::vendors);
        routes.put("vendorProfile", this::vendorProfile);
    }

    Object handle(String path, Req r) {
        Function<Req, Object> h = routes.get(path);
        return h == null ? null : h.apply(r);
    }

    /**
     * The session a SHOPSESSID cookie names (an unknown name, e.g. from before a restart, gets a new
     * empty session under that name), or a new session, then answered with Set-Cookie.
     */
    Session session(List<String> cookieHeaders) {
        String id = null;
        for (String h : cookieHeaders == null ? List.<String>of() : cookieHeaders) {
            for (String kv : h.split(";")) {
                String[] p = kv.trim().split("=", 2);
                if (p.length == 2 && p[0].equals(ShopServer.COOKIE) && !p[1].isEmpty()) {
                    id = state.sessions.containsKey(p[1]) || id == null ? p[1] : id;
                }
            }
        }
        Session s = id == null ? null : state.sessions.get(id);
        if (s == null) {
            s = new Session(id);
            state.sessions.put(s.id, s);
        }
        return s;
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static Map<String, Object> error(String text) { return o("error", text); }

    private static Object needLogin() { return fail(List.of(error("Please login to continue."))); }

    private static int size(Req r, String k, int def) { return r.i(k, def) > 0 ? r.i(k, def) : def; }

    private static double rating(Product p) {
        double avg = p.reviews.stream().mapToInt(v -> v.rating).average().orElse(0);
        return Math.round(avg * 10) / 10.0;
    }

    private static boolean hasRequiredOptions(Product p) { return p.options.stream().anyMatch(o -> o.required); }

    private String special(Product p) { return p.special > 0 ? state.money(p.special) : "false"; }

    /** A product as the lists, grids, strips and vendor page read it. */
    private Map<String, Object> card(Req r, Product p, int w, int h) {
        String thumb = img(r, "product", p.id, 0, w, h);
        Method free = find(state.shipping_methods, m -> m.cost == 0 && m.min_total > 0);
        return o("product_id", String.valueOf(p.id), "id", String.valueOf(p.id), "name", p.name,
                "price", state.money(p.price), "special", special(p), "discount", special(p),
                "percentage", p.special > 0 ? Math.round(100 - p.special * 100 / p.price) + "%" : "",
                "option", p.options.isEmpty() ? "" : "Options available",
                "shipping", free != null && state.basePrice(p) >= free.min_total ? free.title : "",
                "thumb", thumb, "imageurl", thumb, "pimage", thumb, "rating", rating(p),
                "ratings", p.reviews.isEmpty() ? "" : String.valueOf(rating(p)), "reviews", String.valueOf(p.reviews.size()),
                "minimum", p.minimum, "hideAddToCart", p.quantity <= 0 ? 1 : 0);
    }

    private List<Object> cards(Req r, List<Product> list, int max) {
        return list.stream().limit(max).map(p -> card(r, p, size(r, "width", 400), size(r, "height", 400)))
                .collect(Collectors.toList());
    }

    private List<Product> sorted(Comparator<Product> c) {
        return state.products.stream().sorted(c).collect(Collectors.toList());
    }

    private List<Product> featured() {
        return sorted(Comparator.comparingDouble(p -> -rating(p))).stream().filter(p -> p.featured).collect(Collectors.toList());
    }

    private List<Product> inCategory(int id) {
        return state.products.stream().filter(p -> id >= 0 && state.inCategory(p, id)).collect(Collectors.toList());
    }

    /** One page (from 1) of products; an empty list past the end. */
    private List<Object> page(Req r, List<Product> list, int size) {
        List<Product> rest = list.subList(Math.min(list.size(), (Math.max(1, r.i("page", 1)) - 1) * size), list.size());
        return cards(r, rest, size);
    }

    private List<Object> slides(Req r, List<Slide> list) {
        return list.stream().map(s -> o("imageurl", img(r, "slide", s.id, 0, 800, 400), "sliderimage",
                img(r, "slide", s.id, 0, 800, 400), "value", s.type, "id", String.valueOf(s.target), "name", s.name))
                .collect(Collectors.toList());
    }

    private List<Object> categories(Req r, int parent) {
        return state.children(parent).stream().map(c -> o("name", c.name,
                "icon", img(r, "category", c.id, 0, size(r, "width", 170), size(r, "height", 170)),
                "sub_category", state.children(c.id).isEmpty() ? 0 : 1, "category_id", String.valueOf(c.id)))
                .collect(Collectors.toList());
    }

    // ---- start chain and home page ------------------------------------------------------------

    private Object splash(Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String code : state.splash.keySet()) { // a screen-size code: width digits, then height digits
            int cut = code.length() == 8 ? 4 : 3;
            m.put(code, img(r, "splash", code, 0, Integer.parseInt(code.substring(0, cut)), Integer.parseInt(code.substring(cut))));
        }
        return ok(m);
    }

    private Object currencies(Req r) {
        return ok(o("code", state.store.currency, "currencies", state.currencies.stream().map(c -> o("code", c.code,
                "title", c.title, "symbol_left", c.symbol_left, "symbol_right", c.symbol_right)).collect(Collectors.toList())));
    }

    private Object fcmToken(Req r) {
        if (r.p("uid").isEmpty()) return o("status", "0");
        if (!state.pushTokens.contains(r.p("uid"))) state.pushTokens.add(r.p("uid"));
        if (r.s.customer != null) r.s.customer.uid = r.p("uid");
        return o("status", "1");
    }

    /** Logged in when the session has a customer whose email the app still holds. */
    private Object loginStatus(Req r) {
        if (r.s.customer != null && !r.s.customer.email.equalsIgnoreCase(r.p("email"))) {
            r.s.customer = null; // the app has forgotten the login: so does the session
        }
        Map<String, Object> total = o("total", state.count(r.s.cart));
        return r.s.customer == null ? fail(total) : ok(total);
    }

    private Object otherParts(Req r) {
        List<List<String>> icons = state.home.icons;
        List<List<String>> heads = state.home.headings;
        return ok(List.of(o(
                "icon_section", List.of(o("icon_title1", icons.get(0).get(0), "icon_title2", icons.get(1).get(0),
                        "icon_title3", icons.get(2).get(0), "app_icon1", icons.get(0).get(1), "app_icon2", icons.get(1).get(1),
                        "app_icon3", icons.get(2).get(1))),
                "heading_section", List.of(o("heading_title1", heads.get(0).get(0), "heading_title2", heads.get(1).get(0),
                        "heading_desc1", heads.get(0).get(1), "heading_desc2", heads.get(1).get(1))),
                "vertical_products", cards(r, state.products.stream().filter(p -> p.special > 0).collect(Collectors.toList()), 6),
                "offer_products", cards(r, sorted(Comparator.comparingInt(p -> -p.id)), 6),
                "slider_section", slides(r, state.banners))));
    }

    // ---- catalogue and product page -----------------------------------------------------------

    private Object productList(Req r) {
        int id = r.p("category_id").isEmpty() ? 0 : r.i("category_id", -1);
        Category c = state.category(id);
        Map<String, Object> out = ok(page(r, inCategory(id), state.store.page_size));
        out.put("title", c == null ? state.store.name : c.name);
        return out;
    }

    private Object search(Req r) {
        String q = r.p("search").toLowerCase();
        return ok(page(r, state.products.stream().filter(p -> !q.isEmpty()
                && (p.name + " " + p.model + " " + p.description).toLowerCase().contains(q)).collect(Collectors.toList()),
                state.store.page_size));
    }

    private Object offerZone(Req r) {
        List<Object> items = new ArrayList<>();
        Set<String> cats = new LinkedHashSet<>();
        Set<String> discounts = new LinkedHashSet<>();
        for (Product p : state.products) {
            if (p.special <= 0) continue;
            Map<String, Object> c = card(r, p, size(r, "width", 600), size(r, "height", 700));
            items.add(c);
            cats.add(state.category(p.category).name);
            discounts.add((String) c.get("percentage"));
        }
        // the app reads both filter lists from index 1: an "All" entry leads each
        List<Object> catFilter = new ArrayList<>();
        List<Object> discountFilter = new ArrayList<>();
        if (!items.isEmpty()) {
            catFilter.add(o("name", "All"));
            discountFilter.add(o("special", "All"));
        }
        cats.forEach(n -> catFilter.add(o("name", n)));
        discounts.forEach(d -> discountFilter.add(o("special", d)));
        Map<String, Object> out = ok(items);
        out.put("categoryfilter", catFilter);
        out.put("discountfilter", discountFilter);
        return out;
    }

    private Object productInfo(Req r) {
        Product p = state.product(r.i("product_id", -1));
        if (p == null) return fail(List.of(error("Product not found!")));
        p.viewed++;
        r.s.viewed.remove((Integer) p.id);
        r.s.viewed.addFirst(p.id);
        List<Object> images = new ArrayList<>();
        for (int i = 0; i < Math.max(1, p.images); i++) {
            images.add(o("thumb", img(r, "product", p.id, i, size(r, "swidth", 130), size(r, "sheight", 130)),
                    "popup", img(r, "product", p.id, i, size(r, "width", 800), size(r, "height", 1200))));
        }
        List<Object> options = new ArrayList<>();
        for (Option op : p.options) {
            List<Object> values = op.values.stream().map(v -> o("name", v.name, "image", "",
                    "option_value_id", String.valueOf(v.id), "product_option_value_id", String.valueOf(v.id),
                    "price", v.price == 0 ? "false" : state.money(v.price), "price_prefix", "+")).collect(Collectors.toList());
            options.add(o("name", op.name, "product_option_id", String.valueOf(op.id), "type", op.type,
                    "required", op.required ? "1" : "0", "product_option_value", values));
        }
        Vendor v = state.vendor(p.vendor);
        // "stock" is read as the minimum quantity, "manufacturer" as the offer price, "special" as the seller
        return o("status", "1", "product_data", List.of(o("images", images, "product_id", p.id, "name", p.name,
                "price", state.money(p.price), "manufacturer", special(p), "model", p.model, "description", p.description,
                "stock", String.valueOf(p.minimum), "minimum", p.minimum, "quantity", p.quantity,
                "rating", (int) Math.round(rating(p)), "special", v == null ? state.store.name : v.storename,
                "reward", "0", "stock_status", p.quantity > 0 ? "In Stock" : "Out Of Stock", "options", options)));
    }

    private Map<String, Object> reviewSummary(Product p) {
        int[] stars = new int[5];
        p.reviews.forEach(v -> stars[Math.max(1, Math.min(5, v.rating)) - 1]++);
        List<Object> counts = new ArrayList<>();
        for (int n : stars) counts.add(o("rating", String.valueOf(n)));
        return o("status", "1", "rating_one_to_five", counts, "reviews", p.reviews.stream().map(v -> o("name", v.author,
                "stars", String.valueOf(v.rating), "comment", v.text)).collect(Collectors.toList()),
                "overall_rating", String.valueOf(rating(p)), "total_reviews", String.valueOf(p.reviews.size()));
    }

    private Object customerReview(Req r) {
        Product p = state.product(r.i("product_id", -1));
        double stars;
        try {
            stars = Double.parseDouble(r.p("product_rating"));
        } catch (NumberFormatException e) {
            stars = 0;
        }
        String problem = p == null ? "Product not found!" : stars < 1 || stars > 5 ? "Please select a rating!"
                : r.p("comment").length() < 2 ? "Please write a review!" : null;
        if (problem != null) return ok(List.of(o("status", "0", "result", problem)));
        Review v = new Review();
        v.author = r.s.customer == null ? "Guest" : r.s.customer.firstname + " " + r.s.customer.lastname;
        v.rating = (int) Math.round(stars);
        v.text = r.p("comment");
        v.date = ShopState.today();
        p.reviews.add(v);
        Map<String, Object> sum = reviewSummary(p);
        sum.put("result", "Thank you for your review.");
        return ok(List.of(sum));
    }

    private Object productReview(Req r) {
        Product p = state.product(r.i("product_id", -1));
        return p == null || p.reviews.isEmpty() ? o("status", "1", "result", "There are no reviews for this product.")
                : ok(List.of(reviewSummary(p)));
    }

    /** Multipart upload of one file: answers the code the option or custom field then sends. */
    private Object upload(Req r) {
        if (r.file == null || r.fileName == null || r.fileName.isEmpty()) return o("error", "Please choose a file to upload!");
        if (r.file.length > state.store.upload_limit) {
            return new Text("text/plain", "The uploaded file exceeds the size limit of " + state.store.upload_limit + " bytes.");
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        state.uploads.put(code, r.fileName);
        return o("code", code, "success", "Your file was successfully uploaded!");
    }

    // ---- cart ---------------------------------------------------------------------------------

    /** Reads option_list: a JSON object {"product_option_id": "value id" | ["value ids"] | "text"}. */
    private static Map<String, String> options(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        try {
            JsonElement e = JsonParser.parseString(text);
            for (Map.Entry<String, JsonElement> x : e.isJsonObject() ? e.getAsJsonObject().entrySet()
                    : new LinkedHashMap<String, JsonElement>().entrySet()) {
                List<String> vals = new ArrayList<>();
                if (x.getValue().isJsonArray()) x.getValue().getAsJsonArray().forEach(v -> vals.add(v.getAsString()));
                else if (!x.getValue().isJsonNull()) vals.add(x.getValue().getAsString());
                m.put(x.getKey(), String.join(",", vals));
            }
        } catch (RuntimeException ignored) {
            // not JSON: no options read
        }
        return m;
    }

    private Object addToCart(Req r) {
        Product p = state.product(r.i("product_id", -1));
        int qty = r.i("quantity", 1);
        String raw = r.p("option_list");
        Map<String, String> chosen = options(raw);
        Option missing = p == null ? null : find(p.options, op -> op.required && chosen.containsKey(String.valueOf(op.id))
                && chosen.get(String.valueOf(op.id)).isEmpty());
        String problem = p == null ? "Product not found!" : p.quantity <= 0 ? p.name + " is out of stock!"
                : qty < p.minimum ? "Minimum quantity of " + p.name + " is " + p.minimum + "!"
                : hasRequiredOptions(p) && (raw.isEmpty() || raw.equals("null") || raw.equals("{}"))
                ? p.name + " has options, please choose them on the product page!"
                : missing != null ? missing.name + " required!" : null;
        if (problem != null) return ok(List.of(error(problem))); // the add-to-cart parsers read errors under status 1
        Line line = find(r.s.cart, l -> l.product == p.id && l.options.equals(chosen));
        if (line == null) {
            line = new Line();
            line.product = p.id;
            line.options.putAll(chosen);
            line.cartId = String.valueOf(r.s.nextCartId++);
            r.s.cart.add(line);
        }
        line.quantity += qty;
        if (r.s.customer != null && !r.has("option_list")) r.s.customer.wishlist.remove((Integer) p.id); // from the wishlist
        return ok(List.of(o("success", "You have added " + p.name + " to your shopping cart!", "total", state.count(r.s.cart))));
    }

    private List<Object> totalRows(List<Total> totals) {
        return totals.stream().map(t -> o("text", t.title, "title", t.title, "price", state.money(t.value)))
                .collect(Collectors.toList());
    }

    private List<Object> cartTotals(Session s) { return totalRows(state.totals(s.cart, s.coupon, s.voucher, null)); }

    /** Cart contents (keys as the re-created ApiKeys.api_* name them). */
    private Object cart(Req r) {
        List<Object> rows = new ArrayList<>();
        boolean missing = false;
        for (Line l : r.s.cart) {
            Product p = state.product(l.product);
            Vendor v = state.vendor(p.vendor);
            boolean stock = p.quantity >= l.quantity;
            missing |= !stock;
            double unit = state.unitPrice(l);
            rows.add(o("cart_id", l.cartId, "product_id", p.id, "name", p.name,
                    "thumb", img(r, "product", p.id, 0, size(r, "width", 300), size(r, "height", 300)),
                    "price", state.money(unit), "total", state.money(unit * l.quantity),
                    "vendorname", v == null ? state.store.name : v.storename, "quantity", String.valueOf(l.quantity),
                    "stock", String.valueOf(stock), "stock_text", stock ? "In Stock" : "Out Of Stock", "option", state.optionRows(l)));
        }
        return o("status", "1",
                "price", missing ? "Products marked with *** are not available in the desired quantity or not in stock!" : "",
                "products", rows, "cart_id", r.s.id, "totals", cartTotals(r.s), "total", state.count(r.s.cart));
    }

    private Line cartLine(Req r) { return find(r.s.cart, l -> l.cartId.equals(r.p("cart_id"))); }

    private Object cartFailure(Req r, String text) {
        return o("status", "0", "products", List.of(error(text)), "totals", cartTotals(r.s));
    }

    private Object cartSuccess(Req r, String text) {
        int n = state.count(r.s.cart);
        return o("status", "1", "products", List.of(o("success", text, "total", n)), "totals", cartTotals(r.s), "total", n);
    }

    private Object updateQty(Req r) {
        Line l = cartLine(r);
        if (l == null) return cartFailure(r, "Product not in cart!");
        int min = state.product(l.product).minimum;
        if (r.i("quantity", 0) < min) return cartFailure(r, "Minimum quantity is " + min + "!");
        l.quantity = r.i("quantity", 0);
        return cartSuccess(r, "Cart updated!");
    }

    private Object removeItem(Req r) {
        Line l = cartLine(r);
        if (l == null) return cartFailure(r, "Product not in cart!");
        r.s.cart.remove(l);
        return cartSuccess(r, "Product removed from cart!");
    }

    private Object moveToWishlist(Req r) {
        Line l = cartLine(r);
        if (l == null) return cartFailure(r, "Product not in cart!");
        if (r.s.customer == null) return cartFailure(r, "Please login to use the wishlist.");
        r.s.cart.remove(l);
        if (!r.s.customer.wishlist.contains(l.product)) r.s.customer.wishlist.add(l.product);
        return cartSuccess(r, "Product moved to your wishlist!");
    }

    private Object applyCode(Req r, boolean isCoupon) {
        String code = r.p(isCoupon ? "coupon" : "voucher");
        ShopState.Coupon c = state.coupon(code);
        ShopState.Voucher v = state.voucher(code);
        boolean good = !r.s.cart.isEmpty()
                && (isCoupon ? c != null && state.subtotal(r.s.cart) >= c.min_total : v != null && v.amount > 0);
        String what = isCoupon ? "coupon" : "voucher";
        if (!good) {
            return o("status", "0", "products", List.of(o("message", "The " + what + " is invalid, expired or used up!")));
        }
        if (isCoupon) r.s.coupon = c.code;
        else r.s.voucher = v.code;
        return o("status", "1", "products", List.of(o("message", "Success: your " + what + " " + code + " has been applied!")),
                "totals", cartTotals(r.s));
    }

    // ---- checkout: C1 order data, C2 methods, C3 choose a method, C4 confirm -------------------

    private Address pick(Customer c, Req r, String param, String alt, int current) {
        Address a = state.address(c, r.i(param, r.i(alt, current)));
        a = a != null ? a : state.address(c, c.default_address);
        return a == null ? c.addresses.get(0) : a;
    }

    private Object checkoutOrder(Req r) {
        Customer c = r.s.customer;
        Line short_ = find(r.s.cart, l -> state.product(l.product).quantity < l.quantity);
        String problem = c == null ? "Please login to continue." : r.s.cart.isEmpty() ? "Your shopping cart is empty!"
                : c.addresses.isEmpty() ? "Please add an address first." : short_ != null ? "Products marked with *** are not"
                + " available in the desired quantity or not in stock!" : null;
        if (problem != null) return fail(List.of(error(problem))); // a list where the parser wants an object: its error path
        Order o = r.s.pending;
        if (o == null) {
            o = r.s.pending = new Order();
            o.id = state.nextOrderId++;
        }
        o.customer = c.id;
        o.date = ShopState.today();
        o.shipTo = pick(c, r, "shipping_address_id", "address_id", o.shipping_address);
        o.billTo = pick(c, r, "payment_address_id", "payment_id", o.payment_address);
        o.shipping_address = o.shipTo.id;
        o.payment_address = o.billTo.id;
        o.coupon = r.s.coupon;
        o.voucher = r.s.voucher;
        o.lines = new ArrayList<>();
        for (Line l : r.s.cart) {
            Line copy = new Line();
            copy.product = l.product;
            copy.quantity = l.quantity;
            copy.options.putAll(l.options);
            state.snapshot(copy);
            o.lines.add(copy);
        }
        o.totals = state.totals(o.lines, o.coupon, o.voucher, state.method(state.shipping_methods, o.shipping_method));
        Map<String, Object> m = o("order_id", String.valueOf(o.id), "ccAveneuAccessCode", "STANDIN-ACCESS",
                "ccAveneuMerchantId", "STANDIN-MERCHANT", // made up: no gateway takes them
                "customer_id", String.valueOf(c.id), "currency_code", state.store.currency, "total", plain(total(o.totals)),
                "ccAveneuRedirectUrl", "https://shop.example/index.php?route=checkout/success",
                "cancel", "https://shop.example/index.php?route=checkout/failed", "ccAveneuRsaKey", "", "email", c.email);
        addressFields(m, "payment_", o.billTo);
        addressFields(m, "shipping_", o.shipTo);
        return ok(m);
    }

    private void addressFields(Map<String, Object> m, String who, Address a) {
        Country k = state.country(a.country_id);
        m.putAll(o(who + "firstname", a.firstname, who + "lastname", a.lastname, who + "address_1", a.address_1,
                who + "address_2", a.address_2, who + "city", a.city, who + "postcode", a.postcode,
                who + "zone", state.zoneName(a), who + "country", k == null ? "" : k.name));
    }

    private List<Method> shippingFor(Order o) {
        double sub = state.subtotal(o.lines);
        return state.shipping_methods.stream().filter(m -> sub >= m.min_total).collect(Collectors.toList());
    }

    private Object shippingPaymentMethods(Req r) {
        Order o = r.s.pending;
        if (r.s.customer == null || o == null) return fail("Please start the checkout again.");
        Map<String, Object> ship = new LinkedHashMap<>();
        for (Method m : shippingFor(o)) {
            String key = m.code.split("\\.")[0];
            ship.put(key, o("title", m.title, "quote", o(key, o("code", m.code, "title", m.title, "text", state.money(m.cost)))));
        }
        Map<String, Object> pay = new LinkedHashMap<>();
        state.payment_methods.forEach(m -> pay.put(m.code, o("title", m.title, "code", m.code)));
        ShopState.Information info = state.home.information;
        return ok(o("shipping_methods", ship, "payment_methods", pay, "information",
                o("information_id", String.valueOf(info.id), "title", info.title, "description", info.description)));
    }

    /** Sets the shipping and/or payment method of the session's order; null if one is unknown. */
    private String setMethods(Req r, Order o) {
        if (r.has("shipping_method")) {
            Method m = state.method(shippingFor(o), r.p("shipping_method"));
            if (m == null) return "Shipping method not available!";
            o.shipping_method = m.code;
        }
        if (r.has("payment_method")) {
            if (state.method(state.payment_methods, r.p("payment_method")) == null) return "Payment method not available!";
            o.payment_method = r.p("payment_method");
        }
        o.totals = state.totals(o.lines, o.coupon, o.voucher, state.method(state.shipping_methods, o.shipping_method));
        return null;
    }

    private Object checkoutMethod(Req r) {
        Order o = r.s.pending;
        String problem = o == null ? "Please start the checkout again." : setMethods(r, o);
        if (problem != null) return fail(error(problem));
        return ok(o("total", state.money(total(o.totals)), "totals", totalRows(o.totals)));
    }

    /**
     * Places the order. Cash on delivery: stock and voucher balance go down, the cart empties. A
     * gateway's order waits unpaid (status 0, in no list) and the cart stays: no gateway pays here.
     */
    private Object confirmOrder(Req r) {
        Order o = r.s.pending;
        String problem = o == null || r.s.customer == null ? "Please start the checkout again." : setMethods(r, o);
        Line short_ = o == null ? null : find(o.lines, l -> state.product(l.product).quantity < l.quantity);
        problem = problem != null ? problem : o.shipping_method == null ? "Please choose a shipping method!"
                : o.payment_method == null ? "Please choose a payment method!"
                : short_ != null ? short_.name + " is not available in the desired quantity!" : null;
        if (problem != null) return fail(error(problem));
        o.comment = r.p("comment");
        r.s.pending = null;
        state.orders.add(o);
        if (!o.payment_method.equals("cod")) return ok(o("order_id", String.valueOf(o.id), "comment", o.comment));
        o.lines.forEach(l -> state.product(l.product).quantity -= l.quantity);
        o.totals.stream().filter(t -> t.code.equals("voucher")).forEach(t -> state.voucher(o.voucher).amount += t.value);
        o.status = 1;
        o.invoice_no = "INV-" + o.id;
        r.s.cart.clear();
        r.s.coupon = null;
        r.s.voucher = null;
        return ok(o("order_id", String.valueOf(o.id), "comment", o.comment));
    }

    private Object cartAddress(Req r) {
        Address a = state.address(r.s.customer, r.i("address_id", -1));
        if (a == null) return ok(List.of(o("status", "0", "result", "Address not found!")));
        if (r.s.pending != null) {
            r.s.pending.shipping_address = a.id;
            r.s.pending.shipTo = a;
        }
        return ok(List.of(o("status", "1", "result", "Shipping address updated.")));
    }

    private Order payable(Req r) {
        Order o = state.order(r.s.customer, r.i("order_id", -1));
        return o != null ? o : r.s.pending != null && r.s.pending.id == r.i("order_id", -1) ? r.s.pending : null;
    }

    private static String hidden(String... kv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            b.append("<input type=\"hidden\" name=\"").append(kv[i]).append("\" value=\"").append(kv[i + 1]).append("\"/>");
        }
        return b.toString();
    }

    /** The payment page of an order: a form for its gateway that submits itself. */
    private Object paymentPage(Req r) {
        Order o = payable(r);
        if (o == null) return new Text("text/html", "<html><body><p>Order not found.</p></body></html>");
        String total = plain(total(o.totals));
        boolean paylink = "paylink".equals(o.payment_method);
        String action = paylink ? "https://www.linklk.com/paylk2/CommonPayment" : "https://www.paypal.com/cgi-bin/webscr";
        String fields = paylink ? hidden("order_id", String.valueOf(o.id), "amount", total, "currency", state.store.currency,
                "return_url", "https://shop.example/index.php?route=checkout/success")
                : hidden("cmd", "_cart", "business", state.store.email, "item_name_1", "Order " + o.id, "amount_1", total,
                "currency_code", state.store.currency, "return", "https://shop.example/store/index.php?route=checkout/success",
                "notify_url", "https://shop.example/store/index.php?route=extension/payment/pp_standard/callback");
        return new Text("text/html", "<html><body><form id=\"paypal\" action=\"" + action + "\" method=\"post\">" + fields
                + "</form><script type=\"text/javascript\">document.getElementById(\"paypal\").submit();</script></body></html>");
    }

    private Object gatewayUrl(Req r) {
        Order o = payable(r);
        if (o == null) return fail(List.of(error("Order not found!")));
        // CCAvenue's initTrans address expects an encrypted encRequest and an access_code; this
        // URL carries the order id, total and currency as plain query parameters instead.
        return ok(List.of(o("url", "https://secure.ccavenue.com/transaction/initTrans?order_id=" + o.id + "&amount="
                + plain(total(o.totals)) + "&currency=" + state.store.currency)));
    }

    /** PayU hash of the session's order (the app reads only the status). */
    private Object hash(Req r) {
        Customer c = r.s.customer;
        Order o = r.s.pending != null ? r.s.pending : c == null ? null
                : state.orders.stream().filter(x -> x.customer == c.id).reduce((a, b) -> b).orElse(null);
        if (o == null) return fail(List.of());
        try {
            // PayU's payment hash is a SHA-512 over key, txnid, amount, product info, first name,
            // email, the udf fields and the merchant salt; this digest covers only the key
            // parameter, the order id and the plain total, and the app reads only the status.
            byte[] d = MessageDigest.getInstance("SHA-512").digest((r.p("key") + "|" + o.id + "|" + plain(total(o.totals)))
                    .getBytes(StandardCharsets.UTF_8));
            return ok(List.of(o("order_id", String.valueOf(o.id), "hash", String.format("%0128x", new BigInteger(1, d)))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- account and addresses ----------------------------------------------------------------

    private Map<String, Object> account(Req r, Customer c) {
        c.token = UUID.randomUUID().toString().replace("-", "");
        c.uid = r.p("uid").isEmpty() ? c.uid : r.p("uid");
        r.s.customer = c;
        return o("customer_id", String.valueOf(c.id), "token", c.token, "profile_image", "", "firstname", c.firstname,
                "name", c.firstname, "lastname", c.lastname, "email", c.email, "phoneno", c.phoneno, "total", state.count(r.s.cart));
    }

    private Object login(Req r) {
        Customer c = state.customerByEmail(r.p("email"));
        if (r.p("email").isEmpty() || r.p("password").isEmpty()) {
            return fail(List.of(error("Please enter your e-mail address and password.")));
        }
        if (c == null || !c.password.equals(r.p("password"))) {
            return fail(List.of(o("warrning", "Warning: No match for E-Mail Address and/or Password.")));
        }
        return ok(List.of(account(r, c)));
    }

    private Object register(Req r) {
        String email = r.p("email");
        String problem = r.p("name").isEmpty() || r.p("name").length() > 32 ? "First Name must be between 1 and 32 characters!"
                : r.p("lastname").isEmpty() || r.p("lastname").length() > 32 ? "Last Name must be between 1 and 32 characters!"
                : !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "E-Mail Address does not appear to be valid!"
                : r.p("password").length() < 4 ? "Password must be between 4 and 20 characters!" : null;
        if (problem != null) return fail(List.of(error(problem)));
        if (state.customerByEmail(email) != null) return fail(List.of(o("warrning", "Warning: E-Mail Address is already registered!")));
        Customer c = new Customer();
        c.id = state.customers.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        c.firstname = r.p("name");
        c.lastname = r.p("lastname");
        c.email = email;
        c.phoneno = r.p("phoneno");
        c.password = r.p("password");
        state.customers.add(c);
        return ok(List.of(account(r, c)));
    }

    private Object forgotPassword(Req r) {
        if (state.customerByEmail(r.p("email")) == null) {
            return fail(List.of(error("Warning: The E-Mail Address was not found in our records, please try again!")));
        }
        return ok(List.of(o("success", "A link to reset your password has been sent to " + r.p("email") + ".")));
    }

    private Object profile(Req r) {
        Customer c = r.s.customer;
        return c == null ? fail(List.of()) : ok(List.of(o("firstname", c.firstname, "lastname", c.lastname, "email", c.email,
                "phoneno", c.phoneno)));
    }

    private Object updateProfile(Req r) {
        Customer c = r.s.customer;
        if (c == null) return needLogin();
        String f = find(List.of("firstname", "lastname", "password", "phoneno"), r::has);
        if (f == null) return fail(List.of(error("Nothing to update!")));
        String v = r.p(f);
        int min = f.equals("password") ? 4 : f.equals("phoneno") ? 3 : 1;
        if (v.length() < min || v.length() > 32) return fail(List.of(error(f + " must be between " + min + " and 32 characters!")));
        if (f.equals("firstname")) c.firstname = v;
        else if (f.equals("lastname")) c.lastname = v;
        else if (f.equals("password")) c.password = v;
        else c.phoneno = v;
        return ok(List.of(o("success", "Success: your " + f + " has been updated.")));
    }

    private Object addressList(Req r) {
        Customer c = r.s.customer;
        return c == null ? needLogin() : ok(c.addresses.stream().map(a -> o("address", state.addressText(a),
                "address_id", String.valueOf(a.id))).collect(Collectors.toList()));
    }

    private Object deleteAddress(Req r) {
        Customer c = r.s.customer;
        Address a = state.address(c, r.i("address_id", -1));
        if (a == null) return fail("Warning: address not found!");
        if (a.id == c.default_address) return fail("Warning: You can not delete your default address!");
        c.addresses.remove(a);
        return ok(List.of("Your address has been deleted"));
    }

    private Object stateList(Req r) {
        Country c = state.country(r.i("country_id", -1));
        return ok((c == null ? List.<Value>of() : c.zones).stream().map(z -> o("name", z.name, "zone_id", z.id))
                .collect(Collectors.toList()));
    }

    private Object addressInfo(Req r) {
        Address a = state.address(r.s.customer, r.i("address_id", -1));
        if (a == null) return fail(List.of(error("Address not found!")));
        return ok(List.of(o("firstname", a.firstname, "lastname", a.lastname, "company", a.company, "companyid", a.companyid,
                "address_1", a.address_1, "address_2", a.address_2, "city", a.city, "postcode", a.postcode,
                "country_id", String.valueOf(a.country_id), "zone_id", String.valueOf(a.zone_id),
                "custom_field", a.custom_field.isEmpty() ? "[]" : ShopServer.GSON.toJson(a.custom_field))));
    }

    /** Create or update from firstname, lastname, company, companyid, address_1, address_2, city, postcode,
     * country_id, zone_id, default (1), custom_field (JSON object text) or custom_field[id]=value. */
    private Object saveAddress(Req r, boolean update) {
        Customer c = r.s.customer;
        if (c == null) return needLogin();
        Address a = update ? state.address(c, r.i("address_id", -1)) : new Address();
        Country k = state.country(r.i("country_id", -1));
        Map<String, String> custom = options(r.p("custom_field"));
        r.p.forEach((key, v) -> {
            if (key.startsWith("custom_field[")) custom.put(key.substring(13, key.length() - 1), v);
        });
        CustomField missing = find(state.address_fields, f -> f.required && custom.getOrDefault(String.valueOf(f.id), "").isEmpty());
        String problem = a == null ? "Address not found!"
                : r.p("firstname").isEmpty() || r.p("firstname").length() > 32 ? "First Name must be between 1 and 32 characters!"
                : r.p("lastname").isEmpty() || r.p("lastname").length() > 32 ? "Last Name must be between 1 and 32 characters!"
                : r.p("address_1").length() < 3 ? "Address must be between 3 and 128 characters!"
                : r.p("city").length() < 2 ? "City must be between 2 and 128 characters!"
                : k == null ? "Please select a country!"
                : !k.zones.isEmpty() && find(k.zones, z -> z.id == r.i("zone_id", -1)) == null ? "Please select a region / state!"
                : missing != null ? missing.name + " required!" : null;
        if (problem != null) return fail(List.of(error(problem)));
        if (!update) {
            a.id = state.customers.stream().flatMap(x -> x.addresses.stream()).mapToInt(x -> x.id).max().orElse(0) + 1;
            c.addresses.add(a);
        }
        a.firstname = r.p("firstname");
        a.lastname = r.p("lastname");
        a.company = r.p("company");
        a.companyid = r.has("companyid") ? r.p("companyid") : r.p("company_id");
        a.address_1 = r.p("address_1");
        a.address_2 = r.p("address_2");
        a.city = r.p("city");
        a.postcode = r.p("postcode");
        a.country_id = k.id;
        a.zone_id = k.zones.isEmpty() ? 0 : r.i("zone_id", 0);
        a.custom_field = custom;
        if (r.p("default").equals("1") || c.addresses.size() == 1) c.default_address = a.id;
        return ok(List.of(String.valueOf(a.id)));
    }

    private Object addressFields(Req r) {
        if (state.address_fields.isEmpty()) return new Text("application/json", "[]"); // "no custom fields"
        return ok(o("custom_fields", state.address_fields.stream().map(f -> o("custom_field_value", f.values.stream()
                .map(v -> o("name", v.name, "custom_field_value_id", String.valueOf(v.id))).collect(Collectors.toList()),
                "type", f.type, "name", f.name, "required", f.required ? "1" : "0", "sort_order", String.valueOf(f.sort_order),
                "custom_field_id", String.valueOf(f.id))).collect(Collectors.toList())));
    }

    // ---- orders, returns, wishlist, transactions ----------------------------------------------

    /** A filter date, dd-MM-yyyy, dd/MM/yyyy or yyyy-MM-dd, as yyyy-MM-dd; null for none ("null"). */
    private static String isoDate(String d) {
        String[] p = d.split("[-/]");
        return p.length != 3 ? null : p[0].length() == 4 ? String.join("-", p) : p[2] + "-" + p[1] + "-" + p[0];
    }

    /** The customer's placed orders, newest first, filtered by first_date, last_date and status. */
    private List<Order> ordersOf(Req r, boolean filtered) {
        List<Order> out = new ArrayList<>();
        Customer c = r.s.customer;
        String from = filtered ? isoDate(r.p("first_date")) : null;
        String to = filtered ? isoDate(r.p("last_date")) : null;
        String status = filtered && !r.p("status").equals("null") ? r.p("status") : "";
        for (Order o : state.orders) {
            String name = state.order_statuses.getOrDefault(String.valueOf(o.status), "");
            if (c != null && o.customer == c.id && o.status > 0 && (from == null || o.date.compareTo(from) >= 0)
                    && (to == null || o.date.compareTo(to) <= 0)
                    && (status.isEmpty() || status.equals(String.valueOf(o.status)) || status.equalsIgnoreCase(name))) {
                out.add(0, o);
            }
        }
        return out;
    }

    private String statusName(Order o) { return state.order_statuses.get(String.valueOf(o.status)); }

    private Object orders(Req r) {
        if (r.s.customer == null) return needLogin();
        return ok(List.of(o("orders", ordersOf(r, true).stream().map(o -> o("order_id", String.valueOf(o.id),
                "date_added", shown(o.date), "products", String.valueOf(state.count(o.lines)),
                "total", state.money(total(o.totals)), "status", statusName(o))).collect(Collectors.toList()))));
    }

    private Object orderDetail(Req r) {
        Order o = state.order(r.s.customer, r.i("order_id", -1));
        if (o == null) return fail(List.of(error("Order not found!")));
        List<Object> products = o.lines.stream().map(l -> o("product_id", String.valueOf(l.product), "name", l.name,
                "image", img(r, "product", l.product, 0, size(r, "width", 600), size(r, "height", 700)),
                "price", state.money(l.unit), "model", l.model, "total", state.money(l.unit * l.quantity), "option", l.optionRows,
                "return", o.status == 5 ? "1" : "0", "quantity", String.valueOf(l.quantity))).collect(Collectors.toList());
        List<Object> totals = new ArrayList<>();
        List<Object> vouchers = new ArrayList<>();
        o.totals.forEach(t -> (t.code.equals("voucher") ? vouchers : totals).add(o("title", t.title, "text", state.money(t.value))));
        Method ship = state.method(state.shipping_methods, o.shipping_method);
        Method pay = state.method(state.payment_methods, o.payment_method);
        return ok(List.of(o("status", statusName(o), "comment", o.comment, "data", o("products", products,
                "order_id", String.valueOf(o.id), "date_added", shown(o.date), "payment_method", pay == null ? "" : pay.title,
                "shipping_method", ship == null ? "" : ship.title, "shipping_address", state.addressText(o.shipTo),
                "payment_address", state.addressText(o.billTo), "tracking_code", o.tracking_code, "Trackerlink", o.tracker_link,
                "invoice_no", o.invoice_no, "totals", totals, "vouchers", vouchers))));
    }

    private Object returnRequest(Req r) {
        Order o = state.order(r.s.customer, r.i("order_id", -1));
        Line line = o == null ? null : find(o.lines, l -> l.product == r.i("product_id", -1));
        int qty = r.i("quantity", 1);
        String problem = r.s.customer == null ? "Please login to continue." : o == null ? "Order not found!"
                : line == null ? "Product not in this order!"
                : qty < 1 || qty > line.quantity ? "Quantity must be between 1 and " + line.quantity + "!"
                : !state.return_reasons.containsKey(r.p("reason_id")) ? "You must select a return product reason!" : null;
        if (problem != null) return fail(List.of(error(problem)));
        Return x = new Return();
        x.id = state.returns.size() + 1;
        x.order = o.id;
        x.product = line.product;
        x.name = line.name;
        x.model = line.model;
        x.quantity = qty;
        x.reason = r.i("reason_id", 0);
        x.opened = r.p("product_open_id").equals("1");
        x.details = r.p("details");
        x.date = ShopState.today();
        x.status = "Pending";
        state.returns.add(x);
        return ok(List.of(o("success", "Thank you for submitting your return request. Your request has been sent to the"
                + " relevant department for processing.", "return_id", String.valueOf(x.id))));
    }

    private Object returns(Req r) {
        Customer c = r.s.customer;
        if (c == null) return needLogin();
        if (ordersOf(r, false).isEmpty()) return ok(List.of());
        return ok(List.of(o("return", state.returns.stream().filter(x -> state.order(c, x.order) != null).map(x -> o(
                "date_added", shown(x.date), "name", x.name, "status", x.status, "order_id", String.valueOf(x.order),
                "return_id", String.valueOf(x.id))).collect(Collectors.toList()))));
    }

    private Object wishlist(Req r) {
        if (r.s.customer == null) return needLogin();
        return ok(r.s.customer.wishlist.stream().map(state::product).map(p -> {
            Map<String, Object> card = card(r, p, size(r, "width", 600), size(r, "height", 700));
            card.put("addtocart", String.valueOf(p.quantity > 0 && !hasRequiredOptions(p)));
            return card;
        }).collect(Collectors.toList()));
    }

    private Object addToWishlist(Req r) {
        Product p = state.product(r.i("product_id", -1));
        Customer c = r.s.customer;
        if (p == null) return fail(List.of(error("Product not found!")));
        if (c == null) return fail(List.of(error("You must login to save it to your wishlist!")));
        if (!c.wishlist.contains(p.id)) c.wishlist.add(p.id);
        return ok(List.of(o("success", "You have added " + p.name + " to your wishlist!", "total", c.wishlist.size())));
    }

    private Object removeFromWishlist(Req r) {
        Customer c = r.s.customer;
        if (c == null || !c.wishlist.remove((Integer) r.i("product_id", -1))) {
            return fail(List.of(error("Product not in your wishlist!")));
        }
        return ok(List.of(o("success", "Product removed from your wishlist!")));
    }

    private String payTitle(Order o) {
        Method pay = state.method(state.payment_methods, o.payment_method);
        return pay == null ? "" : pay.title;
    }

    /** Every placed order of the customer is one payment transaction. */
    private Object transactions(Req r) {
        if (r.s.customer == null) return needLogin();
        List<Order> list = ordersOf(r, false);
        return ok(List.of(o("order_id", list.isEmpty() ? "" : String.valueOf(list.get(0).id), "transactions", list.stream()
                .map(o -> o("amount", state.money(total(o.totals)), "description", "Order #" + o.id + " paid by " + payTitle(o),
                        "date_added", shown(o.date))).collect(Collectors.toList()))));
    }

    private Object transactionFilter(Req r) {
        if (r.s.customer == null) return needLogin();
        List<Object> out = new ArrayList<>();
        if (!r.has("first_date")) { // the filter's status choices
            state.order_statuses.forEach((id, name) -> out.add(o("status", name, "filter_id", id)));
            return ok(out);
        }
        ordersOf(r, true).forEach(o -> out.add(o("transaction_id", "TXN" + o.id, "total_payment", state.money(total(o.totals)),
                "payment_via", payTitle(o), "comment", o.comment, "date", shown(o.date))));
        return ok(out);
    }

    // ---- multivendor --------------------------------------------------------------------------

    private List<Product> productsOf(Vendor v) {
        return state.products.stream().filter(p -> p.vendor == v.id).collect(Collectors.toList());
    }

    private Object vendors(Req r) {
        int size = state.store.page_size;
        return ok(state.vendors.stream().skip((Math.max(1, r.i("page", 1)) - 1L) * size).limit(size).map(v -> o(
                "thumb", img(r, "vendor", v.id, 0, 600, 300), "smallthumb", img(r, "vendor", v.id, 0, 100, 100),
                "storename", v.storename, "firstname", v.firstname, "totalproduct", String.valueOf(productsOf(v).size()),
                "email", v.email, "telephone", v.telephone, "vendor_id", String.valueOf(v.id), "city", v.city))
                .collect(Collectors.toList()));
    }

    private Object vendorProfile(Req r) {
        Vendor v = state.vendor(r.i("vendor_id", -1));
        if (v == null) return fail(List.of());
        List<Product> mine = productsOf(v);
        List<Object> reviews = new ArrayList<>();
        mine.forEach(p -> p.reviews.forEach(x -> reviews.add(o("text", x.text, "author", x.author,
                "ratings", String.valueOf(x.rating), "names", p.name))));
        List<Object> seller = v.reviews.stream().map(x -> o("review_id", String.valueOf(x.id), "reviewtext", x.text,
                "date_added", shown(x.date), "cnames", x.author, "about", v.storename, "ratings", x.ratings.entrySet().stream()
                .map(e -> o("field_name", e.getKey(), "value", String.valueOf(e.getValue()))).collect(Collectors.toList())))
                .collect(Collectors.toList());
        List<Object> cats = new ArrayList<>();
        for (Category top : state.children(0)) {
            if (mine.stream().noneMatch(p -> state.inCategory(p, top.id))) continue;
            cats.add(o("category_id", String.valueOf(top.id), "categoryname", top.name, "children", state.children(top.id).stream()
                    .filter(c -> mine.stream().anyMatch(p -> state.inCategory(p, c.id)))
                    .map(c -> o("category_id", String.valueOf(c.id), "name", c.name)).collect(Collectors.toList())));
        }
        return ok(List.of(o("storedescription", v.description, "shipping_policy", v.shipping_policy, "return_policy",
                v.return_policy, "store_about", v.about, "products", cards(r, mine, mine.size()), "sellerreviews", seller,
                "reviews", reviews, "categories", cats)));
    }
}
