// Stand-in for the quiz app's server: users, accounts and questions in memory; each POST gets
// {"code": 0 or 1, "msg", "data"}. Run from the project root, as the README says.
package quiz;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;

public class QuizServer {

    /** Title, option A, option B and the right key; the id is the index + 1. */
    static final String[][] QUESTIONS = {
            {"一年有几个季节？", "四个", "三个", "A"},
            {"太阳从哪边升起？", "西边", "东边", "B"},
            {"一周有几天？", "五天", "七天", "B"},
    };

    class User {
        int id = nextId++;
        String createDate = now();
        int gold = 100;
        int energy = 5;
        int question;
        int rewards;
    }

    public final HttpServer server;
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, User> devices = new HashMap<>();
    private int nextId = 10001;
    public final List<JsonObject> traces = new ArrayList<>();

    public QuizServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new QuizServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out;
        if (path.equals("/avatar.png")) {
            out = Files.readAllBytes(Paths.get("stubs/server/avatar.png"));
        } else {
            JsonObject res;
            try {
                JsonObject body = JsonParser.parseReader(
                        new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                res = json("code", 0, "msg", "成功", "data", route(exchange, path, body));
            } catch (RuntimeException e) {
                res = json("code", 1, "msg", e.getMessage());
            }
            out = res.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private JsonObject route(HttpExchange exchange, String path, JsonObject body) {
        if (path.equals("/user/user/login")) {
            if (!body.has("deviceId")) {
                throw new IllegalStateException("缺少设备号");
            }
            User user = devices.computeIfAbsent(body.get("deviceId").getAsString(), device -> new User());
            String token = UUID.randomUUID().toString();
            tokens.put(token, user);
            String avatar = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/avatar.png";
            return json("token", token, "user", json("id", user.id, "nickname", "玩家" + user.id,
                    "avatar", avatar, "createDate", user.createDate));
        }
        User user = tokens.get(exchange.getRequestHeaders().getFirst("token"));
        if (user == null) {
            throw new IllegalStateException("请先登录");
        }
        JsonObject account = json("gold", user.gold, "energy", user.energy);
        switch (path) {
            case "/account/account/get":
                return json("account", account);
            case "/question/question/get":
                String[] q = QUESTIONS[user.question];
                return json("account", account, "question", json("id", user.question + 1, "title", q[0],
                        "options", List.of(json("optionKey", "A", "optionValue", q[1]),
                                json("optionKey", "B", "optionValue", q[2]))));
            case "/question/question/answer":
                int id = body.get("questionId").getAsInt();
                if (user.energy <= 0) {
                    throw new IllegalStateException("体力不足，看视频可获得体力");
                }
                user.energy--;
                boolean result = QUESTIONS[id - 1][3].equals(body.get("optionKey").getAsString());
                if (result) {
                    user.gold += 10;
                    user.question = id % QUESTIONS.length;
                }
                return json("result", result);
            case "/ad/reward/ecpm":
                // One for each full 100 of the ecpm, at least one: energy on channel 1, else gold;
                // every second reward comes with an interstitial, every third with a message.
                int amount = Math.max(1, (int) (body.get("ecpm").getAsDouble() / 100));
                int channelId = body.get("channelId").getAsInt();
                if (channelId == 1) {
                    user.energy += amount;
                } else {
                    user.gold += amount;
                }
                user.rewards++;
                return json("reward", json("channelId", channelId, "showInterstitial", user.rewards % 2 == 0 ? 1 : 0,
                        "userScore", user.rewards % 3 == 0 ? json("message", "已累计观看" + user.rewards + "次视频") : null,
                        "createDate", now(), "rewardAmount", amount));
            case "/user/user/close":
                tokens.values().removeIf(u -> u == user);
                devices.values().remove(user);
                return json();
            case "/column/column/get":
                return body.get("id").getAsInt() == 1 ? json("title", "隐私政策", "content", "我们只保存设备号与答题记录。")
                        : json("title", "用户协议", "content", "请遵守答题规则，不得作弊。");
            case "/ad/trace/add":
                traces.add(body);
                return json();
            default:
                throw new IllegalStateException("接口不存在：" + path);
        }
    }

    private static JsonObject json(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.add((String) pairs[i], new Gson().toJsonTree(pairs[i + 1]));
        }
        return object;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
