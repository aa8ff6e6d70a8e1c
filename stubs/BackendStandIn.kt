// Stand-in for the SDK's account backend (ApiService, fourteen endpoints) and its recharge backend
// (RechargeApiService's order log), which cannot be had here. An okhttp MockWebServer on 127.0.0.1
// that keeps accounts, guests, tokens, bound accounts, verify codes and order logs in memory and
// answers each request in the {data, result:{code,msg}} envelope, with the codes MegaException maps.
package stubs

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicInteger

class BackendStandIn : Dispatcher() {
    class Account(
        val userId: String,
        var gameId: String = "",
        var email: String = "",
        var password: String = "",
        val bindings: MutableMap<Int, String> = mutableMapOf(), // auth_kind -> identity
        var deactivated: Boolean = false,
        var verifyCode: String? = null,
    )

    private class Failure(val code: Int, msg: String) : Exception(msg)

    val server = MockWebServer().apply { dispatcher = this@BackendStandIn }
    val accounts = mutableListOf<Account>()
    val guests = mutableMapOf<String, String>() // guest token -> game account
    val orders = mutableListOf<JsonObject>()
    val guestLoginClients = mutableSetOf<String>()
    private val tokens = mutableMapOf<String, Account>()
    private val refreshTokens = mutableMapOf<String, Account>()
    private val replacedTokens = mutableSetOf<String>()
    private val ids = AtomicInteger()

    fun start(): String {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return server.url("/").toString().removeSuffix("/")
    }

    fun stop() = server.shutdown()

    /** Makes the token given out for [account] expire, as the real server does after a while. */
    fun expireToken(account: Account) {
        tokens.entries.removeAll { (token, owner) -> (owner == account).also { if (it) replacedTokens += token } }
    }

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse = try {
        ok(route(request))
    } catch (e: Failure) {
        MockResponse().setResponseCode(400)
            .setBody(buildJsonObject { put("result", result(e.code, e.message)) }.toString())
    }

    private fun route(request: RecordedRequest): JsonElement {
        val path = request.path!!.substringBefore('?')
        val body = request.body.readUtf8().takeIf { it.isNotBlank() }?.let { Json.parseToJsonElement(it).jsonObject }
        fun field(name: String) = body?.get(name)?.jsonPrimitive?.content.orEmpty()
        return when {
            request.method == "GET" && path.startsWith("/v1/accounts/guest/") -> {
                captcha(request)
                val token = newId("guest-token")
                guests[token] = newId("guest")
                buildJsonObject { put("guest_account", guests[token]); put("token", token) }
            }
            path == "/v1/accounts/register" || path == "/v1/accounts/register-oauth" -> {
                if (path == "/v1/accounts/register") captcha(request)
                val kind = body!!["auth_kind"]!!.jsonPrimitive.int
                val identity = identity(kind, field("account"), field("password"))
                if (find(kind, identity) != null) throw Failure(303, "account exists")
                val account = Account(newId("user"))
                account.bindings[kind] = identity
                if (kind == MEGA) account.apply { email = identity; password = field("password") }
                accounts += account
                userResponse(account)
            }
            path == "/v1/users/login" || path == "/v1/users/login-oauth" -> {
                if (path == "/v1/users/login") captcha(request)
                val kind = body!!["auth_kind"]!!.jsonPrimitive.int
                val account = find(kind, identity(kind, field("account"), field("password")))
                    ?: throw Failure(302, "account not found")
                if (kind == MEGA && account.password != field("password")) throw Failure(301, "wrong password")
                userResponse(account)
            }
            path == "/v1/users/refresh/token" -> {
                val account = refreshTokens.remove(request.getHeader("Authorization"))
                    ?: throw Failure(312, "unknown refresh token")
                val response = userResponse(account)
                buildJsonObject {
                    put("refresh_token", response["refresh_token"]!!)
                    put("token", response["token"]!!)
                    put("user_id", account.userId)
                }
            }
            path == "/v1/users/game-id/bind" -> {
                val account = user(request)
                if (account.gameId.isNotEmpty()) throw Failure(105, "game account already bound")
                account.gameId = guests.remove(field("guest_token")) ?: newId("game")
                buildJsonObject { put("game_id", account.gameId) }
            }
            path == "/v1/users/account/bind" -> {
                val account = user(request)
                val kind = body!!["auth_kind"]!!.jsonPrimitive.int
                val identity = identity(kind, field("account"), field("password"))
                if (account.bindings.containsKey(kind) || find(kind, identity) != null) {
                    throw Failure(106, "already bound")
                }
                account.bindings[kind] = identity
                if (kind == MEGA) account.apply { email = identity; password = field("password") }
                buildJsonObject { put("auth_bind_info", bindInfo(account)) }
            }
            path == "/v1/users/info" -> userInfo(user(request))
            path == "/v1/users/deactivate" -> {
                val account = user(request)
                account.deactivated = true
                expireToken(account)
                JsonPrimitive("")
            }
            path == "/v1/accounts" && request.method == "DELETE" -> {
                user(request)
                if (!accounts.removeAll { it.userId == field("user_id") }) throw Failure(101, "account not found")
                JsonPrimitive("")
            }
            path == "/v1/accounts/reset/email/verify" -> {
                captcha(request)
                val account = find(MEGA, field("email")) ?: throw Failure(302, "account not found")
                account.verifyCode = (100000 + ids.incrementAndGet()).toString()
                buildJsonObject { put("user_id", account.userId) }
            }
            path == "/v1/accounts/reset/password" -> {
                captcha(request)
                val account = accounts.firstOrNull { it.verifyCode != null && it.verifyCode == field("verify_code") }
                    ?: throw Failure(300, "wrong verify code")
                account.password = field("password")
                account.verifyCode = null
                JsonPrimitive("")
            }
            path.startsWith("/v1/accounts/functions/games/") -> buildJsonObject {
                put("email_verified_status", 1)
                put("guest_login_status", if (path.substringAfterLast('/') in guestLoginClients) 1 else 0)
            }
            path == "/v1/games/orders" -> {
                orders += body!!
                JsonPrimitive("")
            }
            else -> throw Failure(102, "no such endpoint: ${request.method} $path")
        }
    }

    private fun captcha(request: RecordedRequest) {
        val token = request.getHeader("Turnstile-Token") ?: request.getHeader("Recaptcha-Token")
        if (!CaptchaPageStandIn.isIssued(token)) throw Failure(103, "captcha token not valid")
    }

    // Facebook sends its access token as the account, Google its ID token as the password; each
    // stands for the account that the sign-in stand-in gave it out for.
    private fun identity(kind: Int, account: String, password: String) = when (kind) {
        GOOGLE -> GoogleSignInStandIn.accountOf(password.ifEmpty { throw Failure(107, "missing token") })
        FACEBOOK -> FacebookLoginStandIn.accountOf(account.ifEmpty { throw Failure(107, "missing token") })
        else -> account.ifEmpty { throw Failure(107, "missing account") }
    } ?: throw Failure(314, "token not valid")

    private fun find(kind: Int, identity: String) =
        accounts.firstOrNull { !it.deactivated && it.bindings[kind] == identity }

    private fun user(request: RecordedRequest): Account {
        val token = request.getHeader("Authorization")
        return tokens[token] ?: throw Failure(if (token in replacedTokens) 311 else 312, "token not valid")
    }

    private fun userResponse(account: Account): JsonObject {
        tokens.entries.removeAll { (token, owner) -> (owner == account).also { if (it) replacedTokens += token } }
        refreshTokens.values.removeAll { it == account }
        val token = newId("token")
        val refreshToken = newId("refresh")
        tokens[token] = account
        refreshTokens[refreshToken] = account
        return buildJsonObject {
            put("auth_bind_info", bindInfo(account))
            put("refresh_token", refreshToken)
            put("token", token)
            put("user_info", userInfo(account))
        }
    }

    private fun userInfo(account: Account) = buildJsonObject {
        put("email", account.email)
        put("user_id", account.userId)
        put("game_id", account.gameId)
    }

    private fun bindInfo(account: Account) = buildJsonArray {
        account.bindings.keys.sorted().forEach { kind ->
            add(buildJsonObject {
                put("auth_kind", kind)
                put("email", if (kind == MEGA) account.email else "")
                put("is_bind", 1)
            })
        }
    }

    private fun newId(prefix: String) = "$prefix-${ids.incrementAndGet()}"

    private fun result(code: Int, msg: String?) = buildJsonObject { put("code", code); put("msg", msg) }

    private fun ok(data: JsonElement) = MockResponse().setResponseCode(200)
        .setHeader("Content-Type", "application/json")
        .setBody(buildJsonObject { put("data", data); put("result", result(1, "ok")) }.toString())

    companion object {
        const val GOOGLE = 1
        const val FACEBOOK = 2
        const val MEGA = 4
    }
}
