// Stand-in for the app's PHP API server, for the tests and the start command only (stubs/README.md).
// An HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) serving every ApiService endpoint
// under /app_api/, plus the slider image under /image/. State lives in memory, seeded from
// stubs/data.json; every answer is computed from the request and that state.
package com.solnovia.stub

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.Executors

/**
 * What tests and the start command use. [start] runs the server once per JVM, whichever class loader
 * (Robolectric sandbox or not) calls it first, and points the app at it. The other functions inspect
 * and drive that one server's state through its /stub/ control path, so they work from any class loader.
 */
object ApiStub {
    private const val PORT = "solnovia.stub.port"
    private val gson = Gson()

    /** Starts the server if this JVM has none, sets solnovia.baseUrl and solnovia.imageBaseUrl, returns the base URL. */
    @JvmStatic
    fun start(): String = synchronized(System.getProperties()) {
        val port = System.getProperty(PORT) ?: StubServer.launch().toString().also { System.setProperty(PORT, it) }
        System.setProperty("solnovia.imageBaseUrl", "http://127.0.0.1:$port/image/")
        "http://127.0.0.1:$port/app_api/".also { System.setProperty("solnovia.baseUrl", it) }
    }

    /** The user's wallet balance, or null when no user has that phone number. */
    fun balance(phone: String): Double? = (control("balance", "phone" to phone)["balance"] as String?)?.toDouble()

    /** The MPIN the user signed up with, or null when no user has that phone number. */
    fun mpin(phone: String): String? = control("mpin", "phone" to phone)["mpin"] as String?

    /** The user's bids, main and Disawar: id, kind (main/disawar), game_name, game_type, session, points,
     *  open_digit/close_digit/open_pana/close_pana or left_digit/right_digit, date (ISO), status (pending/win/loss), win_amount. */
    fun bids(phone: String): List<Map<String, String>> = rows(control("bids", "phone" to phone))

    /** The user's deposits: id, amount, status, remark, date (ISO). */
    fun deposits(phone: String): List<Map<String, String>> = rows(control("deposits", "phone" to phone))

    /** The user's withdraw requests: id, amount, status (pending), remark, date (ISO). */
    fun withdrawals(phone: String): List<Map<String, String>> = rows(control("withdrawals", "phone" to phone))

    /** Declares (or with both panas null, clears) a main market's result; digits come from the panas. Winners are paid at once. */
    fun declareResult(market: String, openPana: String?, closePana: String? = null, date: LocalDate = LocalDate.now()) {
        control("declare", "market" to market, "date" to date.toString(), "open_pana" to openPana, "close_pana" to closePana)
    }

    /** Declares a Disawar market's result (left and right digit). Winners are paid at once. */
    fun declareDisawarResult(market: String, leftDigit: String, rightDigit: String, date: LocalDate = LocalDate.now()) {
        control("declare", "market" to market, "date" to date.toString(), "left_digit" to leftDigit, "right_digit" to rightDigit)
    }

    @JvmStatic
    fun main(args: Array<String>) {
        println("API stand-in: " + start())
        Thread.currentThread().join()
    }

    private fun control(op: String, vararg params: Pair<String, String?>): Map<*, *> {
        start()
        val c = URL("http://127.0.0.1:${System.getProperty(PORT)}/stub/$op").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { out ->
            out.write(params.filter { it.second != null }
                .joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
        }
        val text = (if (c.responseCode < 400) c.inputStream else c.errorStream).use { it.readBytes().toString(Charsets.UTF_8) }
        val answer = gson.fromJson(text, Map::class.java)
        require(answer["success"] == "1") { "stub $op: ${answer["msg"]}" }
        return answer
    }

    @Suppress("UNCHECKED_CAST")
    private fun rows(answer: Map<*, *>) = answer["result"] as List<Map<String, String>>
}

/** A refused request: answered with success "0" and this message. */
private class Refusal(msg: String) : Exception(msg)

private fun need(ok: Boolean, msg: String) { if (!ok) throw Refusal(msg) }

/** JSON numbers arrive as Double; 5.0 reads "5". */
private fun str(v: Any?): String = when (v) {
    null -> ""
    is Double -> fmt(v)
    else -> v.toString().trim()
}

private fun fmt(d: Double): String = BigDecimal(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

private class Market(val id: String, val name: String, val openTime: String, val closeTime: String, val session: String, val disawar: Boolean)

private class User(val phone: String, var password: String, val profile: MutableMap<String, String>) {
    var wallet = 0.0
}

/** fields: the non-empty ones of open_pana, open_digit, close_digit, close_pana (main) or left_digit, right_digit (Disawar). */
private class Bid(val id: Int, val phone: String, val market: Market, val type: String, val session: String,
                  val fields: Map<String, String>, val points: Double, val at: LocalDateTime)

/** One wallet movement. kind: deposit, withdraw, bid, win. after: the balance after it. */
private class Txn(val id: Int, val phone: String, val kind: String, val amount: Double, val credit: Boolean,
                  val remark: String, val status: String, val message: String, val after: Double, val at: LocalDateTime)

private class StubServer(private val dir: File) {
    companion object {
        fun launch(): Int {
            val dir = File(System.getProperty("solnovia.stub.dir") ?: (System.getProperty("user.dir") + "/stubs"))
            val stub = StubServer(dir)
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            http.createContext("/") { stub.handle(it) }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "api-stub").apply { isDaemon = true } }
            // Started from a daemon thread, so its dispatcher thread is a daemon too and never keeps the JVM alive.
            Thread { http.start() }.apply { isDaemon = true; start(); join() }
            return http.address.port
        }

        private val SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.US)
        private val DAY_FORMATS = listOf(DateTimeFormatter.ISO_LOCAL_DATE, DateTimeFormatter.ofPattern("dd-MM-yyyy"))
        private val PROFILE_KEYS = listOf("name", "email", "paytm", "phonpe", "googlepay", "bank_name", "bank_account", "bank_ifsc", "bank_holder")
        private val ALIASES = mapOf("user_name" to "name", "user_email" to "email", "phonepe" to "phonpe", "gpay" to "googlepay")
    }

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    @Suppress("UNCHECKED_CAST")
    private val data = gson.fromJson(File(dir, "data.json").readText(), Map::class.java) as Map<String, Any?>
    private val markets = maps("markets").map { market(it, false) } + maps("disawar_markets").map { market(it, true) }
    private val users = LinkedHashMap<String, User>()
    private val bids = ArrayList<Bid>()
    private val txns = ArrayList<Txn>()
    private val results = HashMap<String, MutableMap<String, String>>() // "market|date" -> open_pana, close_pana / left_digit, right_digit
    private val settled = HashSet<Int>()
    private var lastId = 0

    init {
        for (r in maps("results") + maps("disawar_results")) {
            val m = findMarket(str(r["market"]), null) ?: error("data.json: no market named ${r["market"]}")
            val day = LocalDate.now().plusDays((r["day"] as Double).toLong())
            results[key(m, day)] = r.filterKeys { it.endsWith("_pana") || it.endsWith("_digit") }.mapValues { str(it.value) }.toMutableMap()
        }
        for (u in maps("users")) {
            val user = User(str(u["phone"]), str(u["password"]), mutableMapOf("name" to str(u["name"]), "email" to str(u["email"])))
            users[user.phone] = user
            str(u["wallet"]).toDoubleOrNull()?.let { move(user, "deposit", it, true, "Opening balance", "success", "") }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun maps(name: String) = (data[name] as List<Map<String, Any?>>?).orEmpty()

    private fun market(m: Map<String, Any?>, disawar: Boolean) =
        Market(str(m["id"]), str(m["name"]), str(m["open_time"]), str(m["close_time"]), str(m["session"]), disawar)

    private fun findMarket(name: String, disawar: Boolean?) =
        markets.firstOrNull { it.name.equals(name.trim(), true) && (disawar == null || it.disawar == disawar) }

    private fun key(m: Market, day: LocalDate) = "${m.name}|$day"

    // ---- HTTP ----

    fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            val body = ex.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
            when {
                path.startsWith("/image/") -> {
                    val f = File(dir, path.removePrefix("/image/"))
                    if (f.name.matches(Regex("[\\w.-]+\\.png")) && f.parentFile == dir && f.isFile) send(ex, 200, "image/png", f.readBytes())
                    else send(ex, 404, "text/plain", "no such image".toByteArray())
                }
                path == "/app_api/privacy_policy.php" -> send(ex, 200, "text/html; charset=utf-8", str(data["privacy_policy"]).toByteArray())
                else -> {
                    val form = parseForm(ex.requestURI.rawQuery) + (if (body.trimStart().startsWith("[")) emptyMap() else parseForm(body))
                    val answer = synchronized(this) {
                        try { route(path, form, body) } catch (r: Refusal) { answer("0", r.message!!) }
                    }
                    send(ex, if (answer == null) 404 else 200, "application/json; charset=utf-8",
                        gson.toJson(answer ?: answer("0", "Unknown endpoint $path")).toByteArray())
                }
            }
        } catch (e: Exception) {
            send(ex, 500, "application/json", gson.toJson(answer("0", "Server error: $e")).toByteArray())
        } finally {
            ex.close()
        }
    }

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun parseForm(s: String?): Map<String, String> = s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val (k, v) = (it.split('=', limit = 2) + "").take(2).map { p -> URLDecoder.decode(p, "UTF-8") }
        k to v.trim()
    }

    /** success is the text "1" or "0" (the app compares its text with "1"); status repeats it. */
    private fun answer(ok: String, msg: String, vararg more: Pair<String, Any?>): Map<String, Any?> =
        linkedMapOf<String, Any?>("success" to ok, "status" to ok, "msg" to msg, *more)

    private fun route(path: String, f: Map<String, String>, body: String): Map<String, Any?>? = when (path.removePrefix("/app_api/").takeIf { path.startsWith("/app_api/") }) {
        "signup.php" -> signup(f)
        "login.php" -> {
            val u = users[f["phone_number"].orEmpty()]
            need(u != null, "This phone number is not registered")
            need(u!!.password == f["password"], "Wrong password")
            answer("1", "Login successful", "data" to profile(u))
        }
        "get_profile.php" -> answer("1", "Profile", "data" to profile(user(f)))
        "edit_profile.php" -> editProfile(user(f), f)
        "change_password.php" -> {
            val u = user(f)
            val old = f["old_password"].orEmpty()
            need(old.isEmpty() || old == u.password, "Old password is wrong")
            need(f["new_password"].orEmpty().length >= 4, "The new password needs at least 4 characters")
            u.password = f["new_password"]!!
            answer("1", "Password changed")
        }
        "get_wallet.php" -> {
            val u = user(f)
            @Suppress("UNCHECKED_CAST")
            val settings = (data["wallet"] as Map<String, Any?>).mapValues { str(it.value) }
            answer("1", "Wallet", "wallet" to fmt(u.wallet)) + settings
        }
        "add_amount.php" -> {
            val u = user(f)
            val amount = amount(f["amount"])
            move(u, "deposit", amount, true, "Points added" + f["trans_detail"].orEmpty().let { if (it.isEmpty()) "" else " ($it)" }, "success", "")
            answer("1", "${fmt(amount)} points added to your wallet", "wallet" to fmt(u.wallet))
        }
        "withdraw_request.php" -> withdraw(user(f), f)
        "set_bid_new.php" -> placeBids(body, false)
        "galidisawar_set_bid.php" -> placeBids(body, true)
        "get_bid_history.php" -> bidRows(f, "date1", "date2", false) { bidRow(it, false) }
        "get_galidisawar_bid_history.php" -> bidRows(f, "from_date", "to_date", true) { bidRow(it, false) }
        "get_win_report.php" -> bidRows(f, "date1", "date2", false) { b -> bidRow(b, true).takeIf { (win(b) ?: 0.0) > 0 } }
        "get_galidisawar_winning.php" -> bidRows(f, "date1", "date2", true) { b -> bidRow(b, true).takeIf { (win(b) ?: 0.0) > 0 } }
        "deposit_history.php" -> txnRows(f) { it.kind == "deposit" }
        "get_request_history.php" -> txnRows(f) { it.kind == "withdraw" }
        "get_wallet_history.php" -> txnRows(f) { true }
        "get_games.php" -> answer("1", "Games", "result" to markets.filter { !it.disawar }.map(::gameRow))
        "get_galidisawar_games.php" -> answer("1", "Games", "result" to markets.filter { it.disawar }.map(::gameRow))
        "get_rates.php" -> answer("1", "Rates", "result" to maps("rates"))
        "get_galidisawar_rates.php" -> answer("1", "Rates", "result" to maps("disawar_rates"))
        "get_slider.php" -> answer("1", "Slider", "result" to maps("slider"))
        "get_offer.php" -> maps("offers").let { if (it.isEmpty()) answer("0", "No offers right now") else answer("1", "Offers", "data" to it) }
        "get_game_chart.php" -> {
            val m = findMarket(f["games_name"].orEmpty(), false) ?: throw Refusal("No market named ${f["games_name"]}")
            answer("1", "Chart", "result" to chart(m))
        }
        "get_galidisawar_chart.php" -> answer("1", "Chart", "result" to markets.filter { it.disawar }.flatMap(::chart))
        else -> if (path.startsWith("/stub/")) control(path.removePrefix("/stub/"), f) else null
    }

    // ---- users and wallet ----

    private fun user(f: Map<String, String>): User = users[f["phone_number"].orEmpty()] ?: throw Refusal("No user with this phone number")

    private fun profile(u: User): Map<String, String> =
        PROFILE_KEYS.associateWith { u.profile[it].orEmpty() } + mapOf("phone_number" to u.phone, "mobile" to u.phone,
            "user_name" to u.profile["name"].orEmpty(), "gpay" to u.profile["googlepay"].orEmpty(), "wallet" to fmt(u.wallet))

    private fun signup(f: Map<String, String>): Map<String, Any?> {
        val phone = f["user_phone"].orEmpty()
        need(phone.matches(Regex("\\+?\\d{6,15}")), "Enter a valid phone number")
        need(phone !in users, "This phone number is already registered")
        need(f["user_name"].orEmpty().isNotEmpty(), "Enter your name")
        need(f["user_password"].orEmpty().length >= 4, "The password needs at least 4 characters")
        val u = User(phone, f["user_password"]!!, mutableMapOf("name" to f["user_name"]!!, "email" to f["user_email"].orEmpty(), "mpin" to f["user_mpin"].orEmpty()))
        users[phone] = u
        return answer("1", "Registration successful", "data" to profile(u))
    }

    private fun editProfile(u: User, f: Map<String, String>): Map<String, Any?> {
        val changes = f.mapKeys { ALIASES[it.key] ?: it.key }.filterKeys { it in PROFILE_KEYS }
        need(changes.isNotEmpty(), "Nothing to change")
        need(changes["name"]?.isNotEmpty() ?: true, "The name can't be empty")
        need(changes["email"]?.let { it.isEmpty() || '@' in it } ?: true, "Enter a valid e-mail")
        u.profile.putAll(changes)
        return answer("1", "Profile updated", "data" to profile(u))
    }

    private fun amount(s: String?): Double =
        s?.trim()?.toDoubleOrNull()?.takeIf { it > 0 && it.isFinite() } ?: throw Refusal("Enter a valid amount")

    private fun move(u: User, kind: String, amount: Double, credit: Boolean, remark: String, status: String, message: String) {
        u.wallet += if (credit) amount else -amount
        txns += Txn(++lastId, u.phone, kind, amount, credit, remark, status, message, u.wallet, LocalDateTime.now())
    }

    private fun withdraw(u: User, f: Map<String, String>): Map<String, Any?> {
        val amount = amount(f["amount"])
        @Suppress("UNCHECKED_CAST")
        val limits = data["wallet"] as Map<String, Any?>
        val min = str(limits["min_withdraw"]).toDoubleOrNull() ?: 0.0
        val max = str(limits["max_withdraw"]).toDoubleOrNull() ?: Double.MAX_VALUE
        need(amount >= min, "The minimum withdrawal is ${fmt(min)} points")
        need(amount <= max, "The maximum withdrawal is ${fmt(max)} points")
        need(amount <= u.wallet, "Insufficient balance")
        // The points are held (debited) while the request is pending.
        move(u, "withdraw", amount, false, f["remark"].orEmpty().ifEmpty { "Withdraw request" }, "pending", "Awaiting approval")
        return answer("1", "Withdraw request of ${fmt(amount)} points submitted", "wallet" to fmt(u.wallet))
    }

    // ---- bids, results, wins ----

    private fun placeBids(body: String, disawar: Boolean): Map<String, Any?> {
        val items = runCatching { gson.fromJson(body, List::class.java) }.getOrNull()
        need(!items.isNullOrEmpty() && items.all { it is Map<*, *> }, "Send the bids as a JSON array of objects")
        val now = LocalDateTime.now()
        val parsed = items!!.map { item -> parseBid(item as Map<*, *>, disawar, now) }
        need(parsed.map { it.phone }.distinct().size == 1, "All bids must come from one user")
        val u = users[parsed[0].phone] ?: throw Refusal("No user with this phone number")
        val total = parsed.sumOf { it.points }
        need(total <= u.wallet + 1e-9, "Insufficient balance: the bids need ${fmt(total)} points, the wallet has ${fmt(u.wallet)}")
        bids += parsed
        move(u, "bid", total, false, "Bid placed on ${parsed[0].market.name} (${parsed.size} bid${if (parsed.size > 1) "s" else ""})", "success", "")
        settle()
        return answer("1", "${parsed.size} bid(s) placed, ${fmt(total)} points", "wallet" to fmt(u.wallet))
    }

    private fun parseBid(b: Map<*, *>, disawar: Boolean, now: LocalDateTime): Bid {
        val m = findMarket(str(b["game_name"]), disawar) ?: throw Refusal("No market named ${str(b["game_name"])}")
        need(m.session != "closed", "Betting is closed for ${m.name}")
        val points = str(b["points_action"]).toDoubleOrNull()?.takeIf { it > 0 } ?: throw Refusal("Enter valid points")
        val type = str(b["game_type"])
        val keys = if (disawar) listOf("left_digit", "right_digit") else listOf("open_pana", "open_digit", "close_digit", "close_pana")
        val fields = keys.associateWith { str(b[it]) }.filterValues { it.isNotEmpty() }
        need(fields.isNotEmpty(), "The bid has no number")
        for ((k, v) in fields) need(v.all(Char::isDigit) && v.length in (if (k.endsWith("pana")) 3..3 else if (disawar) 1..1 else 1..2), "Invalid number $v")
        if (disawar) {
            val t = type.lowercase()
            val wanted = if ("jodi" in t) keys.toSet() else if ("left" in t) setOf("left_digit") else if ("right" in t) setOf("right_digit") else null
            need(wanted == fields.keys, "Invalid bid type $type")
            return Bid(++lastId, str(b["phone_number"]), m, type, "", fields, points, now)
        }
        val session = str(b["session"])
        need(session.lowercase() in setOf("open", "close"), "Choose the open or close session")
        need(session.lowercase() == "close" || m.session == "open", "The open session of ${m.name} is closed")
        return Bid(++lastId, str(b["phone_number"]), m, type, session, fields, points, now)
    }

    /** A declared result with the digits and the jodi worked out: sum of a pana's digits mod 10. */
    private fun resultOf(m: Market, day: LocalDate): Map<String, String> {
        val r = results[key(m, day)]?.toMutableMap() ?: return emptyMap()
        for (s in listOf("open", "close")) r["${s}_pana"]?.let { p -> r["${s}_digit"] = (p.sumOf { it.digitToInt() } % 10).toString() }
        val pair = if (m.disawar) listOf("left_digit", "right_digit") else listOf("open_digit", "close_digit")
        if (pair.all { it in r }) r["jodi"] = r[pair[0]] + r[pair[1]]
        return r
    }

    private fun rateType(b: Bid): String {
        val f = b.fields
        val panas = f.filterKeys { it.endsWith("pana") }.values
        return when {
            b.market.disawar -> if (f.size == 2) "Jodi Digit" else if ("left_digit" in f) "Left Digit" else "Right Digit"
            panas.size == 2 -> "Full Sangam"
            panas.size == 1 && f.size == 2 -> "Half Sangam"
            f.values.any { it.length == 2 } -> "Jodi Digit"
            panas.size == 1 -> when (panas.first().toSet().size) { 3 -> "Single Pana"; 2 -> "Double Pana"; else -> "Triple Pana" }
            else -> "Single Digit"
        }
    }

    /** Null while the result the bid needs is not declared; else what it wins (0 for a loss): points * max_value / min_value. */
    private fun win(b: Bid): Double? {
        val r = resultOf(b.market, b.at.toLocalDate())
        var won = true
        for ((k, v) in b.fields) {
            val expected = r[if (k.endsWith("digit") && v.length == 2) "jodi" else k] ?: return null
            if (expected != v) won = false
        }
        if (!won) return 0.0
        val rate = maps(if (b.market.disawar) "disawar_rates" else "rates").firstOrNull { str(it["type"]) == rateType(b) } ?: return 0.0
        return b.points * str(rate["max_value"]).toDouble() / str(rate["min_value"]).toDouble()
    }

    /** Pays every bid whose result is now known and won (once). */
    private fun settle() {
        for (b in bids) {
            if (b.id in settled) continue
            val w = win(b) ?: continue
            settled += b.id
            if (w > 0) move(users[b.phone]!!, "win", w, true, "Win on ${b.market.name} ${b.type} ${b.fields.values.joinToString("-")}", "success", "")
        }
    }

    private fun status(b: Bid) = when (win(b)) { null -> "pending"; 0.0 -> "loss"; else -> "win" }

    private fun bidRow(b: Bid, winning: Boolean): Map<String, String> {
        val row = linkedMapOf("id" to b.id.toString(), "game_name" to b.market.name, "games_name" to b.market.name,
            "game_type" to b.type, "date" to b.at.format(SHOWN), "status" to status(b))
        if (b.session.isNotEmpty()) row["session"] = b.session
        row.putAll(b.fields)
        row[if (b.market.disawar) "points" else "points_action"] = fmt(b.points)
        if (winning) row[if (b.market.disawar) "win_amount" else "winning_points"] = fmt(win(b) ?: 0.0)
        return row
    }

    private fun range(f: Map<String, String>, from: String, to: String): ClosedRange<LocalDate> {
        fun day(name: String) = DAY_FORMATS.firstNotNullOfOrNull { runCatching { LocalDate.parse(f[name].orEmpty(), it) }.getOrNull() }
            ?: throw Refusal("Invalid date in $name: '${f[name].orEmpty()}' (use yyyy-MM-dd)")
        val a = day(from)
        val b = day(to)
        return if (a <= b) a..b else b..a
    }

    private fun bidRows(f: Map<String, String>, from: String, to: String, disawar: Boolean, row: (Bid) -> Map<String, String>?): Map<String, Any?> {
        val u = user(f)
        val days = range(f, from, to)
        return answer("1", "History", "result" to bids.filter { it.phone == u.phone && it.market.disawar == disawar && it.at.toLocalDate() in days }
            .sortedByDescending { it.id }.mapNotNull(row))
    }

    private fun txnRows(f: Map<String, String>, which: (Txn) -> Boolean): Map<String, Any?> {
        val u = user(f)
        val days = range(f, "date1", "date2")
        return answer("1", "History", "result" to txns.filter { it.phone == u.phone && which(it) && it.at.toLocalDate() in days }
            .sortedByDescending { it.id }.map { t ->
                mapOf("id" to t.id.toString(), "amount" to fmt(t.amount), "trans_type" to if (t.credit) "credit" else "debit",
                    "type" to t.kind, "remark" to t.remark, "status" to t.status, "message" to t.message,
                    "updated_amount" to fmt(t.after), "date" to t.at.format(SHOWN))
            })
    }

    private fun gameRow(m: Market): Map<String, String> {
        val r = resultOf(m, LocalDate.now())
        val open = if (m.session == "closed") "0" else "1"
        val row = linkedMapOf("id" to m.id, "games_name" to m.name, "close_time" to m.closeTime,
            "market_status" to open, "game_status" to open,
            "live_status" to when (m.session) { "open" -> "Open Session"; "close" -> "Close Session"; else -> "Closed" },
            "msg_status" to if (open == "1") "Betting is running" else "Betting is closed for today")
        if (m.disawar) {
            row["left_digit"] = r["left_digit"] ?: "*"
            row["right_digit"] = r["right_digit"] ?: "*"
        } else {
            row["open_time"] = m.openTime
            row["open_pana"] = r["open_pana"] ?: "***"
            row["close_pana"] = r["close_pana"] ?: "***"
            row["open_result"] = r["open_digit"] ?: "*"
            row["close_result"] = r["close_digit"] ?: "*"
        }
        return row
    }

    private fun chart(m: Market): List<Map<String, String>> =
        results.keys.filter { it.startsWith(m.name + "|") }.map { LocalDate.parse(it.substringAfter('|')) }.sortedDescending().map { day ->
            val r = resultOf(m, day)
            if (m.disawar) mapOf("game_name" to m.name, "result_date" to day.toString(), "left_digit" to (r["left_digit"] ?: "*"),
                "right_digit" to (r["right_digit"] ?: "*"), "jodi" to (r["jodi"] ?: "**"))
            else mapOf("game_name" to m.name, "result_date" to day.toString(),
                "open_number" to (r["open_pana"]?.let { "$it-${r["open_digit"]}" } ?: "-"),
                "close_number" to (r["close_pana"]?.let { "$it-${r["close_digit"]}" } ?: "-"))
        }

    // ---- /stub/ control path, used by ApiStub's test functions ----

    private fun control(op: String, f: Map<String, String>): Map<String, Any?>? {
        val u = users[f["phone"].orEmpty()]
        fun txns(kind: String) = txns.filter { it.phone == u?.phone && it.kind == kind }.map {
            mapOf("id" to it.id.toString(), "amount" to fmt(it.amount), "status" to it.status, "remark" to it.remark, "date" to it.at.toString())
        }
        return when (op) {
            "balance" -> answer("1", "", "balance" to u?.let { fmt(it.wallet) })
            "mpin" -> answer("1", "", "mpin" to u?.profile?.get("mpin"))
            "bids" -> answer("1", "", "result" to bids.filter { it.phone == u?.phone }.map { b ->
                linkedMapOf("id" to b.id.toString(), "kind" to if (b.market.disawar) "disawar" else "main", "game_name" to b.market.name,
                    "game_type" to b.type, "session" to b.session, "points" to fmt(b.points), "date" to b.at.toString(),
                    "status" to status(b), "win_amount" to fmt(win(b) ?: 0.0)) + b.fields
            })
            "deposits" -> answer("1", "", "result" to txns("deposit"))
            "withdrawals" -> answer("1", "", "result" to txns("withdraw"))
            "declare" -> {
                val m = findMarket(f["market"].orEmpty(), null) ?: throw Refusal("No market named ${f["market"]}")
                val day = LocalDate.parse(f["date"])
                val values = (if (m.disawar) listOf("left_digit", "right_digit") else listOf("open_pana", "close_pana"))
                    .associateWith { f[it].orEmpty() }.filterValues { it.isNotEmpty() }
                for (v in values.values) need(v.all(Char::isDigit) && v.length == (if (m.disawar) 1 else 3), "Invalid result $v")
                if (values.isEmpty()) results.remove(key(m, day)) else results[key(m, day)] = values.toMutableMap()
                settle()
                answer("1", "Result declared")
            }
            else -> null
        }
    }
}
