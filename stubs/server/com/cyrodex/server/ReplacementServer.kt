// Stand-in for the app's REST server: a JDK HttpServer on 127.0.0.1 answering the paths of AuthApi and AccountOpsApi.
package com.cyrodex.server

import com.cyrodex.models.FeedActivity
import com.cyrodex.models.FeedListItem
import com.cyrodex.models.GetProfile
import com.cyrodex.models.PhoneLogin
import com.cyrodex.models.ResultsItemSearch
import com.cyrodex.models.SearchProfile
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

/** Any answer but 200: the status and a message, shaped by the route (or a JSON body of its own). */
class Fail(val code: Int, message: String, val json: Any? = null) : RuntimeException(message)
class Raw(val type: String, val bytes: ByteArray)
class Upload(val fileName: String?, val type: String?, val bytes: ByteArray)

class Call(val path: String, val params: List<String>, val query: Map<String, List<String>>,
           val form: Map<String, List<String>>, val files: Map<String, Upload>) {
    var me: Member? = null
    val member get() = me!!
    fun queryParam(name: String) = query[name]?.firstOrNull()?.trim()
    fun field(name: String) = form[name]?.firstOrNull()?.trim()
    fun need(name: String): String =
        field(name)?.takeIf { it.isNotEmpty() } ?: throw Fail(400, "Please fill in ${name.replace('_', ' ')}.")
    fun list(name: String) = form[name].orEmpty().map { it.trim() }.filter { it.isNotEmpty() }
    val page get() = queryParam("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
}

/** style: 'T' plain-text error body, 'E' {"errors":[...]}, 'P' {"phone":[...]} (what the callers of that path read). */
private class Route(val method: String, val regex: Regex, val auth: Boolean, val style: Char, val handler: (Call) -> Any)

class ReplacementServer @JvmOverloads constructor(seedPath: String? = null) {
    val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    internal val seed: Seed = loadSeed(seedPath)
    val config: Config = seed.config

    // state (read it inside read { } while the app may be calling)
    val members = linkedMapOf<Int, Member>()
    val tokens = mutableMapOf<String, Int>()
    val pins = mutableMapOf<String, Pin>()
    val pendingSignups = mutableMapOf<String, String?>()
    val inviteCodes = linkedMapOf<String, Invite>()
    val waitList = mutableListOf<WaitListEntry>()
    val likes = mutableListOf<Like>()
    val views = mutableListOf<ProfileVisit>()
    val hides = mutableSetOf<Pair<Int, Int>>()
    val reports = mutableSetOf<Pair<Int, Int>>()
    val blocks = mutableSetOf<Pair<Int, Int>>()
    val matchesSeen = mutableSetOf<Pair<Int, Int>>()
    val threads = mutableListOf<ChatThread>()
    val feed = seed.feed.map {
        FeedEntry(gson.fromJson(it, FeedListItem::class.java).copy(isMoreClicked = null, isFavoriteClicked = null),
            it.get("action_one_prompt")?.asString, it.get("action_two_prompt")?.asString)
    }
    val feedActivity = mutableMapOf<Pair<Int, Int>, FeedActivity>()
    val giftCodes = mutableListOf<Gift>()
    val purchases = mutableListOf<Purchase>()
    val presentsSent = mutableListOf<PresentSent>()
    val pushRegistrations = mutableListOf<PushRegistration>()
    val media = mutableMapOf<String, Raw>()
    val requests = mutableListOf<String>()
    private val lastPins = mutableMapOf<String, String>()

    private val routes = mutableListOf<Route>()
    private val random = SecureRandom()
    private var seq = 1000
    private var http: HttpServer? = null
    private var pool: ExecutorService? = null
    var baseUrl = ""
        private set

    init {
        seed.members.forEach {
            if (it.lastActive <= 0) it.lastActive = now() + it.lastActive * 60_000 // seed: minutes ago
            members[it.id] = it
            seq = maxOf(seq, it.id, it.photos.maxOfOrNull { p -> p.id } ?: 0)
        }
        seed.likes.forEach { likes.add(Like(it[0], it[1], now())) }
        seed.inviteCodes.forEach { (code, uses) -> inviteCodes[code] = Invite(code, null, uses) }
        seed.giftCodes.forEach { (code, days) -> giftCodes.add(Gift(nextId(), code, null, 0, days, now())) }
        authRoutes(); profileRoutes(); socialRoutes(); opsRoutes()
    }

    // ---- test API ----

    /** Starts on 127.0.0.1 at a free port; returns the base URL, e.g. "http://127.0.0.1:40123/". */
    fun start(): String {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        pool = Executors.newCachedThreadPool { r -> Thread(r, "replacement-server").apply { isDaemon = true } }
        s.executor = pool
        s.createContext("/") { handle(it) }
        s.start()
        http = s
        baseUrl = "http://127.0.0.1:${s.address.port}/"
        println("Replacement server at $baseUrl")
        return baseUrl
    }

    fun stop() {
        http?.stop(0); pool?.shutdownNow(); http = null
    }

    fun <T> read(block: ReplacementServer.() -> T): T = synchronized(this) { block() }

    /** Adds a member whose profile is filled up to the given sign-up stage ("empty" ... "complete"). */
    @JvmOverloads
    fun addMember(phone: String, status: String = "active", stage: String = "complete", firstName: String = "Dawit",
                  gender: String = "male"): Member = synchronized(this) {
        val p = normPhone(phone) ?: throw IllegalArgumentException("not a phone number: $phone")
        require(memberByPhone(p) == null) { "$p is already a member" }
        val m = Member(id = nextId(), phone = p, status = status, stage = "empty", lastActive = now())
        m.firstName = firstName; m.gender = gender
        fillProfile(m, stage)
        members[m.id] = m
        m
    }

    /** A session token for the member with this phone, as phone_login would give. */
    fun tokenFor(phone: String): String = synchronized(this) {
        issueToken(memberByPhone(normPhone(phone)) ?: throw IllegalArgumentException("no member $phone"))
    }

    fun lastPinFor(phone: String): String? = synchronized(this) { lastPins[normPhone(phone)] }
    fun member(phone: String): Member? = synchronized(this) { memberByPhone(normPhone(phone)) }
    fun member(id: Int): Member? = synchronized(this) { members[id] }
    fun like(fromId: Int, toId: Int) = synchronized(this) { addLike(fromId, toId) }
    fun sendMessage(fromId: Int, toId: Int, text: String): Message = synchronized(this) {
        postMessage(thread(fromId, toId), fromId, text, "text", null)
    }
    fun matched(a: Int, b: Int) = synchronized(this) { liked(a, b) && liked(b, a) }
    fun threadBetween(a: Int, b: Int): ChatThread? = synchronized(this) { threads.find { it.other(a) == b && it.other(b) == a } }

    // ---- helpers for the routes ----

    internal fun now() = System.currentTimeMillis()
    internal fun nextId() = ++seq
    internal fun url(path: String?) = path?.let { if (it.startsWith("http")) it else baseUrl + it }
    internal fun ok(detail: String) = mapOf("detail" to detail)
    internal fun memberByPhone(p: String?) = members.values.find { it.phone == p }
    internal fun choices(field: String) = seed.choices[field].orEmpty()
    internal fun lim(name: String) = seed.limits[name] ?: 0
    internal fun label(field: String, code: String?) = choices(field).find { it[0] == code }?.get(1) ?: code
    internal fun isChoice(field: String, code: String?) = choices(field).any { it[0] == code }
    internal fun areaLabel(m: Member) = seed.areas[m.region].orEmpty().find { it[0] == m.area }?.get(1)
    internal fun liked(a: Int, b: Int) = likes.any { it.from == a && it.to == b }
    internal fun blocked(a: Int, b: Int) = (a to b) in blocks || (b to a) in blocks
    internal fun canMessage(me: Member, o: Member) = !blocked(me.id, o.id) && (me.premium || (liked(me.id, o.id) && liked(o.id, me.id)))
    internal fun iso(t: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(t))

    internal fun seen(t: Long): String {
        val d = now() - t
        val day = 24 * 3600 * 1000L
        return when {
            t == 0L -> "a while ago"
            d < 5 * 60 * 1000 -> "online now"
            d < day -> "today"
            d < 2 * day -> "yesterday"
            else -> "${d / day} days ago"
        }
    }

    internal fun normPhone(p: String?): String? {
        val digits = p?.filter { it.isDigit() } ?: return null
        return if (digits.length in 8..15) "+$digits" else null
    }

    /**
     * In this stub, no SMS is sent. The PIN is only printed to the console and kept in lastPins,
     * so a test can read it back through lastPinFor. It expires ten minutes after it is issued.
     */
    internal fun sendPin(phone: String) {
        val pin = String.format(Locale.US, "%04d", random.nextInt(10000))
        pins[phone] = Pin(pin, now() + 10 * 60 * 1000)
        lastPins[phone] = pin
        println("SMS to $phone: $pin")
    }

    /**
     * The token is 20 random bytes written as 40 hex characters. Requests send it after "JWT ",
     * but it is not a JSON Web Token: it has no header, claims or signature. It is only a key into
     * the tokens map, which holds it in memory until delete_account removes it.
     */
    internal fun issueToken(m: Member): String {
        val token = ByteArray(20).also { random.nextBytes(it) }.joinToString("") { String.format("%02x", it) }
        tokens[token] = m.id
        return token
    }

    internal fun login(phone: String): PhoneLogin {
        val m = memberByPhone(phone) ?: if (phone in pendingSignups) {
            val code = pendingSignups.remove(phone)
            code?.let { inviteCodes[it] }?.let { it.usesLeft-- }
            Member(id = nextId(), phone = phone, status = "peek", stage = "empty", signupCode = code).also { members[it.id] = it }
        } else throw Fail(400, "No account uses $phone. Sign up first.")
        m.lastActive = now()
        return PhoneLogin(profile(m), issueToken(m))
    }

    internal fun profile(m: Member): GetProfile {
        val prompts = mutableListOf<List<String>>()
        if (m.status == "active") {
            if (m.photos.isEmpty()) prompts.add(listOf("gallery", "Add photos to your gallery to get more likes."))
            if (m.bio.isNullOrBlank()) prompts.add(listOf("bio", "Tell members a little about yourself."))
            if (!m.premium) prompts.add(listOf("membership", "Upgrade to see who viewed you and message anyone."))
            if (!m.notifyMessages) prompts.add(listOf("notification", "Turn on message notifications so you never miss a reply."))
        }
        return GetProfile(id = m.id, premium = m.premium, looking_for = m.lookingFor, last_name = m.lastName,
            avatar = url(m.avatar), first_name = m.firstName, signup_stage = m.stage, prompts = prompts,
            status = m.status, gift_show = config.giftShow, invite_show = config.invitationLevel > 0, gift_title = config.giftTitle)
    }

    internal fun row(me: Member, o: Member) = ResultsItemSearch(area = areaLabel(o), lastInitial = o.lastInitial,
        thumbnail = url(o.avatar), id = o.id, region = label("region", o.region), firstName = o.firstName,
        lastName = o.lastName, height = o.heightCm?.toString(), age = o.age, matchViewed = (me.id to o.id) in matchesSeen)

    /** One page of a list as SearchProfile, with `next`/`previous` links to this path. */
    internal fun searchPage(c: Call, list: List<Member>, extra: SearchProfile = SearchProfile()): SearchProfile {
        val (items, next, prev) = page(c, list)
        return extra.copy(next = next, previous = prev, count = list.size, premium = c.member.premium,
            results = items.map { row(c.member, it) })
    }

    internal fun <T> page(c: Call, list: List<T>, size: Int = 10): Triple<List<T>, String?, String?> {
        val p = c.page
        val items = list.drop((p - 1) * size).take(size)
        val next = if (p * size < list.size) "$baseUrl${c.path}?page=${p + 1}" else null
        val prev = if (p > 1) "$baseUrl${c.path}?page=${p - 1}" else null
        return Triple(items, next, prev)
    }

    internal fun other(c: Call, id: String): Member {
        val o = members[id.toIntOrNull()]
        if (o == null || o.id == c.member.id || o.status != "active" || (o.id to c.member.id) in blocks) throw Fail(404, "This profile is not available.")
        return o
    }

    internal fun requireActive(c: Call) {
        if (c.member.status != "active") throw Fail(403, "Finish setting up your profile first.")
    }

    internal fun addLike(from: Int, to: Int) {
        if (!liked(from, to)) likes.add(Like(from, to, now()))
    }

    internal fun thread(a: Int, b: Int) =
        threads.find { it.other(a) == b && it.other(b) == a } ?: ChatThread(nextId(), a, b).also { threads.add(it) }

    internal fun postMessage(t: ChatThread, from: Int, text: String, type: String, present: com.cyrodex.models.Present?) =
        Message(nextId(), from, text, now(), false, type, present).also { t.messages.add(it) }

    internal fun store(u: Upload): String {
        val png = u.bytes.size > 3 && u.bytes[1] == 'P'.code.toByte() && u.bytes[2] == 'N'.code.toByte()
        val path = "media/upload/${nextId()}." + if (png) "png" else "jpg"
        media[path] = Raw(if (png) "image/png" else "image/jpeg", u.bytes)
        return path
    }

    /** Fills a profile from the first option of each list, up to the given stage. */
    internal fun fillProfile(m: Member, stage: String) {
        val order = listOf("empty", "basic_info", "personal", "background", "complete")
        val upTo = order.indexOf(stage).takeIf { it >= 0 } ?: 4
        fun first(f: String) = choices(f).firstOrNull()?.get(0)
        if (upTo >= 1) {
            m.lastName = m.lastName ?: "Bekele"; m.email = "${m.firstName?.lowercase()}${m.id}@example.com"
            m.dob = "1995-5-17"; m.region = first("region"); m.area = seed.areas[m.region]?.firstOrNull()?.get(0)
            m.lookingFor = choices("gender").map { it[0] }.firstOrNull { it != m.gender }
        }
        if (upTo >= 2) { m.religion = first("religion"); m.heightCm = 172; m.maritalStatus = first("marital_status"); m.languages = listOfNotNull(first("language")).toMutableList() }
        if (upTo >= 3) { m.education = first("education"); m.employment = first("employment"); m.occupation = first("occupation"); m.grewUp = first("grew_up") }
        if (upTo >= 4) { m.bio = "I like long walks, good coffee and honest people. Looking for someone kind."; m.avatar = "media/color/8d6e63.png" }
        m.stage = order[upTo]
    }

    internal fun get(p: String, style: Char = 'T', auth: Boolean = true, h: (Call) -> Any) = add("GET", p, style, auth, h)
    internal fun post(p: String, style: Char = 'T', auth: Boolean = true, h: (Call) -> Any) = add("POST", p, style, auth, h)
    internal fun options(p: String, style: Char = 'T', auth: Boolean = true, h: (Call) -> Any) = add("OPTIONS", p, style, auth, h)
    internal fun delete(p: String, style: Char = 'T', auth: Boolean = true, h: (Call) -> Any) = add("DELETE", p, style, auth, h)
    private fun add(method: String, p: String, style: Char, auth: Boolean, h: (Call) -> Any) {
        routes.add(Route(method, Regex(p.replace(Regex("\\{\\w+\\}"), "([^/]+)")), auth, style, h))
    }

    // ---- HTTP ----

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath.trimStart('/')
            val query = parseForm(ex.requestURI.rawQuery)
            val body = ex.requestBody.readBytes()
            val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
            val (status, out) = synchronized(this) {
                requests.add("${ex.requestMethod} $path")
                if (!path.startsWith("media/")) answer(ex, path, query, body, type)
                else (media[path] ?: colour(path))?.let { 200 to it } ?: (404 to text("No such file"))
            }
            send(ex, status, out)
        } catch (e: Throwable) {
            e.printStackTrace()
            try { send(ex, 500, text("Server error")) } catch (_: Throwable) {}
        }
    }

    private fun answer(ex: HttpExchange, path: String, query: Map<String, List<String>>, body: ByteArray, type: String): Pair<Int, Any> {
        val found = routes.filter { it.regex.matches(path) }
        val route = found.find { it.method == ex.requestMethod }
            ?: return (if (found.isEmpty()) 404 else 405) to text("Not found")
        return try {
            val form = mutableMapOf<String, MutableList<String>>()
            val files = mutableMapOf<String, Upload>()
            if (type.startsWith("application/x-www-form-urlencoded")) form.putAll(parseForm(String(body, Charsets.UTF_8)))
            if (type.startsWith("multipart/form-data")) parseMultipart(body, type.substringAfter("boundary=").trim('"'), form, files)
            val call = Call(path, route.regex.matchEntire(path)!!.groupValues.drop(1), query, form, files)
            if (route.auth) {
                val header = ex.requestHeaders.getFirst("Authorization") ?: ""
                call.me = (if (header.startsWith("JWT ")) members[tokens[header.removePrefix("JWT ").trim()]] else null)
                    ?: throw Fail(401, "Your session has ended. Please log in again.")
                call.member.lastActive = now()
            }
            200 to route.handler(call)
        } catch (f: Fail) {
            f.code to (f.json ?: when (route.style) {
                'E' -> mapOf("errors" to listOf(f.message))
                'P' -> mapOf("phone" to listOf(f.message))
                else -> text(f.message!!)
            })
        }
    }

    private fun text(s: String) = Raw("text/plain; charset=utf-8", s.toByteArray())

    private fun send(ex: HttpExchange, status: Int, out: Any) {
        val raw = out as? Raw ?: Raw("application/json; charset=utf-8", gson.toJson(out).toByteArray())
        ex.responseHeaders.add("Content-Type", raw.type)
        ex.sendResponseHeaders(status, if (raw.bytes.isEmpty()) -1 else raw.bytes.size.toLong())
        ex.responseBody.use { it.write(raw.bytes) }
    }

    private fun parseForm(s: String?): MutableMap<String, MutableList<String>> {
        val out = mutableMapOf<String, MutableList<String>>()
        s?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val k = URLDecoder.decode(it.substringBefore('='), "UTF-8")
            out.getOrPut(k) { mutableListOf() }.add(URLDecoder.decode(it.substringAfter('=', ""), "UTF-8"))
        }
        return out
    }

    private fun parseMultipart(body: ByteArray, boundary: String, form: MutableMap<String, MutableList<String>>, files: MutableMap<String, Upload>) {
        val text = String(body, Charsets.ISO_8859_1)
        for (part in text.split("--$boundary")) {
            val headEnd = part.indexOf("\r\n\r\n")
            if (part.startsWith("--") || headEnd < 0) continue
            val head = part.substring(0, headEnd)
            val bytes = part.substring(headEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val name = Regex(";\\s*name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            val type = Regex("(?i)content-type:\\s*([^\\s;]+)").find(head)?.groupValues?.get(1)
            if (fileName != null) files[name] = Upload(fileName, type, bytes)
            else form.getOrPut(name) { mutableListOf() }.add(String(bytes, Charsets.UTF_8))
        }
    }

    /** media/color/RRGGBB.png: a plain square of that colour (seed photos, icons and covers). */
    private fun colour(path: String): Raw? {
        // Any media/color/RRGGBB.png path gives a solid 96x96 RGB PNG of that colour, built here
        // on request. Each row starts with filter byte 0. This stands in for real seed photos,
        // icons and covers.
        val rgb = Regex("media/color/([0-9a-fA-F]{6})\\.png").matchEntire(path)?.groupValues?.get(1)?.toInt(16) ?: return null
        val size = 96
        val pixels = ByteArrayOutputStream()
        repeat(size) { pixels.write(0); repeat(size) { pixels.write(rgb shr 16 and 255); pixels.write(rgb shr 8 and 255); pixels.write(rgb and 255) } }
        val packed = ByteArrayOutputStream().also { b -> DeflaterOutputStream(b).use { it.write(pixels.toByteArray()) } }.toByteArray()
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        data.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        fun chunk(name: String, content: ByteArray) {
            val typed = name.toByteArray() + content
            data.writeInt(content.size); data.write(typed)
            data.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        chunk("IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(8).put(2).put(0).put(0).put(0).array())
        chunk("IDAT", packed)
        chunk("IEND", ByteArray(0))
        return Raw("image/png", out.toByteArray())
    }

    private fun loadSeed(path: String?): Seed {
        val file = File(path ?: "stubs/server/com/cyrodex/server/seed.json")
        val text = if (file.isFile) file.readText()
        else javaClass.getResourceAsStream("/com/cyrodex/server/seed.json")?.reader()?.readText()
            ?: throw IllegalStateException("seed.json not found at ${file.absolutePath}")
        return gson.fromJson(text, Seed::class.java)
    }
}
