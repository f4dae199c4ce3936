package com.raltanix.stub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The stand-in shop's state: the seed read from the data file (field names as in the file) plus
 * what requests add (customers, sessions with their carts, orders, returns, reviews, uploads).
 */
final class ShopState {

    static final class Store { String name, version, currency, email; int page_size; long upload_limit; }

    static final class Currency { String code, title, symbol_left, symbol_right; }

    static final class Category { int id, parent; String name, colour; }

    static final class Vendor {
        int id;
        String storename, firstname, lastname, email, telephone, city, colour, description, about;
        String shipping_policy, return_policy;
        List<VendorReview> reviews;
    }

    static final class VendorReview { int id; String author, date, text; Map<String, Integer> ratings; }

    static final class Product {
        int id, category, vendor, quantity, minimum, viewed, images;
        String name, model, colour, description;
        double price, special;
        boolean featured;
        List<Option> options;
        List<Review> reviews;
    }

    static final class Option { int id; String name, type; boolean required; List<Value> values; }

    /** An option value, a zone or a custom-field value. */
    static final class Value { int id; String name; double price; }

    static final class Review { String author, text, date; int rating; }

    static final class Slide { int id, target; String type, name, colour; }

    static final class Home { List<List<String>> icons, headings; Information information; }

    static final class Information { int id; String title, description; }

    static final class Country { int id; String name; List<Value> zones; }

    static final class CustomField { int id, sort_order; String name, type; boolean required; List<Value> values; }

    static final class Coupon { String code, name, type; double discount, min_total; }

    static final class Voucher { String code, name; double amount; }

    static final class Method { String code, title; double cost, min_total; }

    static final class Customer {
        int id, default_address;
        String firstname, lastname, email, password, phoneno, token = "", uid = "";
        List<Integer> wishlist = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
    }

    static final class Address {
        int id, country_id, zone_id;
        String firstname, lastname, company, companyid, address_1, address_2, city, postcode;
        Map<String, String> custom_field = new LinkedHashMap<>();
    }

    /** A cart row or an order line; options map product_option_id to value id(s) or text. */
    static final class Line {
        int product, quantity;
        String cartId;
        Map<String, String> options = new LinkedHashMap<>();
        String name, model; // order lines: copied when the order is placed
        double unit;
        List<Map<String, Object>> optionRows;
    }

    static final class Order {
        int id, customer, status, shipping_address, payment_address;
        String date, shipping_method, payment_method, comment = "", coupon, voucher;
        String tracking_code = "", tracker_link = "", invoice_no = "";
        List<Line> lines = new ArrayList<>();
        Address shipTo, billTo;
        List<Total> totals;
    }

    static final class Total {
        final String code, title;
        final double value;

        Total(String code, String title, double value) {
            this.code = code;
            this.title = title;
            this.value = value;
        }
    }

    static final class Return {
        int id, order, product, quantity, reason;
        boolean opened;
        String name, model, date, details, status;
    }

    static final class Session {
        final String id;
        boolean fresh; // no cookie names it yet
        Customer customer;
        final List<Line> cart = new ArrayList<>();
        int nextCartId = 1;
        String coupon, voucher;
        Order pending; // made by the checkout, placed by confirmOrder
        final LinkedList<Integer> viewed = new LinkedList<>();

        Session(String id) {
            this.id = id != null ? id : UUID.randomUUID().toString().replace("-", "");
            fresh = id == null;
        }
    }

    Store store;
    List<Currency> currencies;
    Map<String, String> splash, order_statuses, return_reasons, strings;
    List<Category> categories;
    List<Vendor> vendors;
    List<Product> products;
    List<Slide> slides, category_slides, banners;
    Home home;
    List<Country> countries;
    List<CustomField> address_fields;
    List<Coupon> coupons;
    List<Voucher> vouchers;
    List<Method> shipping_methods, payment_methods;
    List<Customer> customers;
    List<Order> orders;
    List<Return> returns = new ArrayList<>();
    Map<String, Session> sessions = new LinkedHashMap<>();
    Map<String, String> uploads = new LinkedHashMap<>(); // upload code -> file name
    List<String> pushTokens = new ArrayList<>(); // device tokens sent to fcmToken, each once
    int nextOrderId;

    static ShopState load(File file) throws IOException {
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        ShopState s = ShopServer.GSON.fromJson(json, ShopState.class);
        for (Order o : s.orders) { // seeded orders: fill in what the checkout copies into an order
            Customer c = s.customer(o.customer);
            o.shipTo = s.address(c, o.shipping_address);
            o.billTo = s.address(c, o.payment_address);
            o.lines.forEach(s::snapshot);
            o.totals = s.totals(o.lines, o.coupon, o.voucher, find(s.shipping_methods, m -> m.code.equals(o.shipping_method)));
            o.invoice_no = "INV-" + o.id;
        }
        // New order ids continue after the highest seeded one: seeded ids 3 and 7 give 8, and no
        // seeded orders give 1.
        s.nextOrderId = 1 + s.orders.stream().mapToInt(o -> o.id).max().orElse(0);
        return s;
    }

    // ---- look-ups -----------------------------------------------------------------------------

    static <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) {
            if (p.test(t)) return t;
        }
        return null;
    }

    Product product(int id) { return find(products, p -> p.id == id); }

    Category category(int id) { return find(categories, c -> c.id == id); }

    Vendor vendor(int id) { return find(vendors, v -> v.id == id); }

    Customer customer(int id) { return find(customers, c -> c.id == id); }

    Customer customerByEmail(String email) { return find(customers, c -> c.email.equalsIgnoreCase(email)); }

    Country country(int id) { return find(countries, c -> c.id == id); }

    Address address(Customer c, int id) { return c == null ? null : find(c.addresses, a -> a.id == id); }

    Method method(List<Method> list, String code) { return find(list, m -> m.code.equals(code)); }

    Order order(Customer c, int id) { return c == null ? null : find(orders, o -> o.id == id && o.customer == c.id); }

    Coupon coupon(String code) { return find(coupons, c -> c.code.equalsIgnoreCase(code == null ? "" : code.trim())); }

    Voucher voucher(String code) { return find(vouchers, v -> v.code.equalsIgnoreCase(code == null ? "" : code.trim())); }

    List<Category> children(int parent) {
        List<Category> out = new ArrayList<>();
        categories.stream().filter(c -> c.parent == parent).forEach(out::add);
        return out;
    }

    /** True if product p sits in category id or below it; id 0 means every product. */
    boolean inCategory(Product p, int id) {
        // Walks up the parent chain from the product's own category. A product in category 5 whose
        // parent is 2 matches 5 and 2, and the final return lets id 0 match every product.
        for (Category c = category(p.category); c != null; c = category(c.parent)) {
            if (c.id == id) return true;
        }
        return id == 0;
    }

    String zoneName(Address a) {
        Country c = country(a.country_id);
        Value z = c == null ? null : find(c.zones, x -> x.id == a.zone_id);
        return z == null ? "" : z.name;
    }

    /** Colour of the thing a picture shows, or null if there is no such thing. */
    String colour(String kind, String idText) {
        int id = Integer.parseInt(idText);
        List<Slide> all = new ArrayList<>(slides);
        all.addAll(category_slides);
        all.addAll(banners);
        Product p = kind.equals("product") ? product(id) : null;
        Category c = kind.equals("category") ? category(id) : null;
        Vendor v = kind.equals("vendor") ? vendor(id) : null;
        Slide s = kind.equals("slide") ? find(all, x -> x.id == id) : null;
        return p != null ? p.colour : c != null ? c.colour : v != null ? v.colour : s != null ? s.colour
                : kind.equals("splash") ? splash.get(idText) : null;
    }

    // ---- money, options, totals ---------------------------------------------------------------

    String money(double v) {
        Currency c = find(currencies, x -> x.code.equals(store.currency));
        return (v < 0 ? "-" : "") + c.symbol_left + plain(Math.abs(v)) + c.symbol_right;
    }

    static String plain(double v) { return String.format(Locale.US, "%.2f", v); }

    static String today() { return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()); }

    /** yyyy-MM-dd as the app shows dates: dd/MM/yyyy. */
    static String shown(String date) {
        String[] d = date.split("-");
        return d[2] + "/" + d[1] + "/" + d[0];
    }

    double basePrice(Product p) { return p.special > 0 ? p.special : p.price; }

    Option option(Product p, String id) { return find(p.options, o -> String.valueOf(o.id).equals(id)); }

    /**
     * Both sides are wrapped in commas so that id 1 is not found inside "11,12": ",11,12," does
     * not contain ",1,".
     */
    static boolean chosen(String ids, Value v) { return ("," + ids + ",").contains("," + v.id + ","); }

    /** Unit price with the chosen option values added. */
    double unitPrice(Line l) {
        Product p = product(l.product);
        double v = basePrice(p);
        for (Map.Entry<String, String> e : l.options.entrySet()) {
            Option o = option(p, e.getKey());
            for (Value x : o == null ? List.<Value>of() : o.values) {
                if (chosen(e.getValue(), x)) v += x.price;
            }
        }
        return v;
    }

    /** The chosen options as {name, value} rows: value names for choices, file names for uploads. */
    List<Map<String, Object>> optionRows(Line l) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, String> e : l.options.entrySet()) {
            Option o = option(product(l.product), e.getKey());
            if (o == null || e.getValue().isEmpty()) continue;
            List<String> names = new ArrayList<>();
            o.values.stream().filter(x -> chosen(e.getValue(), x)).forEach(x -> names.add(x.name));
            String shown = !o.values.isEmpty() ? String.join(", ", names)
                    : o.type.equals("file") ? uploads.getOrDefault(e.getValue(), e.getValue()) : e.getValue();
            rows.add(ShopServer.o("name", o.name, "value", shown));
        }
        return rows;
    }

    /** Copies name, model, price and options into an order line. */
    void snapshot(Line l) {
        Product p = product(l.product);
        l.name = p.name;
        l.model = p.model;
        l.unit = unitPrice(l);
        l.optionRows = optionRows(l);
    }

    int count(List<Line> lines) { return lines.stream().mapToInt(l -> l.quantity).sum(); }

    double subtotal(List<Line> lines) {
        // Lines that went through snapshot (name set) keep the unit price copied then, while cart
        // lines are priced from the product as it is now.
        return lines.stream().mapToDouble(l -> (l.name != null ? l.unit : unitPrice(l)) * l.quantity).sum();
    }

    /** Sub-total, shipping, coupon, voucher and total of some lines. */
    List<Total> totals(List<Line> lines, String couponCode, String voucherCode, Method ship) {
        List<Total> t = new ArrayList<>();
        double sub = subtotal(lines);
        double total = sub;
        t.add(new Total("sub_total", "Sub-Total", sub));
        if (ship != null) {
            t.add(new Total("shipping", ship.title, ship.cost));
            total += ship.cost;
        }
        Coupon c = coupon(couponCode);
        if (c != null && sub >= c.min_total) {
            // A "P" coupon takes discount percent of the sub-total, and any other type takes a
            // fixed amount, capped at the sub-total. For example, 10 P on 50.00 gives 5.00.
            double d = Math.min(sub, c.type.equals("P") ? sub * c.discount / 100 : c.discount);
            t.add(new Total("coupon", "Coupon (" + c.code + ")", -d));
            total -= d;
        }
        Voucher v = voucher(voucherCode);
        if (v != null && v.amount > 0) {
            // The voucher is capped at the running total, which already includes shipping and the
            // coupon, so it never drives the total below zero. A total of 30 with a 50 voucher
            // gives -30 and a total of 0.
            double d = Math.min(v.amount, total);
            t.add(new Total("voucher", "Voucher (" + v.code + ")", -d));
            total -= d;
        }
        t.add(new Total("total", "Total", total));
        return t;
    }

    static double total(List<Total> t) { return t.get(t.size() - 1).value; }

    String addressText(Address a) {
        Country c = country(a.country_id);
        List<String> parts = new ArrayList<>();
        for (String s : new String[] {a.firstname + " " + a.lastname, a.company, a.address_1, a.address_2,
                a.city + " " + a.postcode, zoneName(a), c == null ? "" : c.name}) {
            if (s != null && !s.trim().isEmpty()) parts.add(s.trim());
        }
        return String.join(", ", parts);
    }
}
