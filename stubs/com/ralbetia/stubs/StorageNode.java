/*
 * Stand-in for the storage node, not the node itself: a small working replacement that the tests
 * and the example run against, since no real node can be had here. It listens on 127.0.0.1, keeps
 * the files in a storage folder under their afid and the indexes, seeds, parameters and agfids in
 * memory, and serves exactly the paths that DfsApiImpl calls.
 * Start: StorageNode <port> <storage folder>
 */
package com.ralbetia.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class StorageNode implements HttpHandler {

    private static final Pattern FIELD_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Map<String, String> DIGESTS = Map.of("md5", "MD5", "sha1", "SHA-1", "sha256", "SHA-256", "sha512", "SHA-512");

    private final File dir;
    private final String address;
    private final String id = UUID.randomUUID().toString();
    // digest -> afid, for the indexes made by /qn/idx
    private final Map<String, String> index = new HashMap<>();
    // raw afid -> seed afid
    private final Map<String, String> seeds = new HashMap<>();
    // afid or agfid -> its parameters
    private final Map<String, Map<String, String>> params = new HashMap<>();
    // agfid -> hex public key it was created with
    private final Map<String, String> publicKeys = new HashMap<>();

    private StorageNode(File dir, String address) {
        this.dir = dir;
        this.address = address;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("storage node stand-in at http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * port 0 takes a free port
     */
    public static HttpServer start(int port, File dir) throws IOException {
        dir.mkdirs();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new StorageNode(dir, "http://127.0.0.1:" + server.getAddress().getPort()));
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = exchange.getRequestMethod() + " " + path;
        String[] p = path.split("/");
        byte[] body = IOUtils.toByteArray(exchange.getRequestBody());
        byte[] reply;
        try {
            reply = call.matches("GET /dn/file/[^/]+(/[^/]+)?") ? FileUtils.readFileToByteArray(storedFile(resolve(p[3])))
                    : answer(call, p, body, exchange.getRequestHeaders().getFirst("Content-Type")).toJSONString().getBytes(UTF_8);
        } catch (FileNotFoundException e) {
            send(exchange, 404, new byte[0]);
            return;
        } catch (Exception e) {
            reply = fail(e.toString()).toJSONString().getBytes(UTF_8);
        }
        send(exchange, 200, reply);
    }

    private JSONObject answer(String call, String[] p, byte[] body, String contentType) throws Exception {
        if (call.equals("POST /un/file")) {
            return upload(contentType, body);
        }
        if (call.matches("GET /qn/dgst/[^/]+")) {
            String afid = resolve(p[3]);
            if (afid == null) {
                throw new FileNotFoundException(p[3]);
            }
            return ok(new JSONObject().fluentPut("exist", true).fluentPut("afid", afid).fluentPut("seed_afid", seeds.get(afid)));
        }
        if (call.matches("POST /qn/seed/idx/[^/]+")) {
            JSONObject seedIdx = JSON.parseObject(new String(body, UTF_8));
            if (!"seed_afid_1e".equals(seedIdx.getString("algotype")) || stored(seedIdx.getString("dgst")) == null) {
                return fail("the seed file is not stored.");
            }
            seeds.put(p[4], seedIdx.getString("dgst"));
            return ok(new JSONObject().fluentPut("status", true));
        }
        if (call.matches("POST /qn/idx/[^/]+/[^/]+")) {
            index.put(digest(p[3], p[4]), p[3]);
            return ok(new JSONObject().fluentPut("status", true));
        }
        if (call.matches("GET /qn/afid2dgst/[^/]+/[^/]+")) {
            return ok(new JSONObject().fluentPut("dgst", digest(p[3], p[4])));
        }
        if (call.matches("PUT /qn/param/[^/]+/bfs/expired")) {
            Map.Entry<String, Object> param = JSON.parseObject(new String(body, UTF_8)).entrySet().iterator().next();
            return keep(fileParams(p[3]), param.getKey(), String.valueOf(param.getValue()));
        }
        if (call.matches("PUT /qn/bfs/afid/[^/]+/params")) {
            return keep(fileParams(p[4]), body);
        }
        if (call.matches("GET /qn/bfs/param/[^/]+/[^/]+")) {
            return ok(new JSONObject().fluentPut("value", fileParams(p[4]).get(p[5])));
        }
        if (call.equals("POST /gn/gfid")) {
            return createAgfid(JSON.parseObject(new String(body, UTF_8)));
        }
        if (call.matches("PUT /gn/gfid/[^/]+")) {
            return keep(groupParams(p[3]), body);
        }
        if (call.matches("PUT /gn/gfid/[^/]+/sign")) {
            return updateSigned(p[3], JSON.parseObject(new String(body, UTF_8)));
        }
        if (call.matches("GET /gn/gfid/[^/]+/[^/]+")) {
            return ok(parameter(p[4], groupParams(p[3]).get(p[4])));
        }
        if (call.equals("GET /qn/sys/time")) {
            return ok(new JSONObject().fluentPut("serverTime", String.valueOf(System.currentTimeMillis() / 1000)));
        }
        if (call.equals("GET /pn/addresses")) {
            return ok(new JSONObject().fluentPut("addresses", Map.of(id, address)));
        }
        throw new FileNotFoundException(call);
    }

    /**
     * stores the part named "file"; the afid is "1e10..." when the form carries any encryption field
     */
    private JSONObject upload(String contentType, byte[] body) throws IOException {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        Map<String, String> form = new HashMap<>();
        byte[] content = null;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = FIELD_NAME.matcher(part);
            if (head < 0 || !name.find()) {
                continue;
            }
            String value = part.substring(head + 4, part.length() - 2);
            if ("file".equals(name.group(1))) {
                content = value.getBytes(ISO_8859_1);
            } else {
                form.put(name.group(1), value);
            }
        }
        if (content == null) {
            return fail("no file part.");
        }
        boolean encrypted = form.containsKey("encryptedType") || form.containsKey("asympubkey") || form.containsKey("sympassen");
        String prefix = (encrypted ? "1e10" : "1e00") + String.format("%012x", content.length)
                + DigestUtils.sha1Hex(content) + DigestUtils.md5Hex(content);
        String afid = prefix + DigestUtils.sha1Hex(prefix);
        FileUtils.writeByteArrayToFile(new File(dir, afid), content);
        return ok(new JSONObject().fluentPut("afid", afid));
    }

    private JSONObject createAgfid(JSONObject gfid) {
        boolean signed = "RSA".equals(gfid.getString("asymalgo")) && gfid.getString("asympubkey") != null;
        byte[] random = new byte[62];
        new SecureRandom().nextBytes(random);
        String agfid = (signed ? "1e10" : "1e00") + Hex.encodeHexString(random);
        params.put(agfid, new HashMap<>());
        if (signed) {
            publicKeys.put(agfid, gfid.getString("asympubkey"));
        }
        return ok(new JSONObject().fluentPut("agfid", agfid).fluentPut("is_in_agfs", true));
    }

    /**
     * verifies combinationSign, SHA1withRSA over "[first 32 of agfid]-[name]-[value]-[timeStampUpdated]"
     */
    private JSONObject updateSigned(String agfid, JSONObject signed) throws Exception {
        String publicKey = publicKeys.get(agfid);
        if (publicKey == null) {
            return fail("the agfid has no public key.");
        }
        String name = signed.getString("parameterName");
        String value = signed.getString("parameterValue");
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Hex.decodeHex(publicKey))));
        signature.update(String.format("[%s]-[%s]-[%s]-[%s]", agfid.substring(0, 32), name, value,
                signed.getString("timeStampUpdated")).getBytes(UTF_8));
        if (!signature.verify(Hex.decodeHex(signed.getString("combinationSign")))) {
            return fail("the combinationSign is wrong.");
        }
        return keep(params.get(agfid), name, value);
    }

    private String digest(String afid, String algo) throws IOException {
        File file = storedFile(afid);
        if ("afid_lite".equals(algo)) {
            return afid.substring(0, 16) + afid.substring(88);
        }
        if ("afid_mini".equals(algo)) {
            return afid.substring(0, 4) + afid.substring(108);
        }
        if (!DIGESTS.containsKey(algo)) {
            throw new IllegalArgumentException("unknown algo " + algo);
        }
        return new DigestUtils(DIGESTS.get(algo)).digestAsHex(file);
    }

    /**
     * the afid that a dgst names: the afid itself, a raw afid bound to a seed, or an index
     */
    private String resolve(String dgst) {
        String afid = index.getOrDefault(dgst, dgst);
        return stored(afid) != null || seeds.containsKey(afid) ? afid : null;
    }

    private File stored(String afid) {
        File file = afid == null ? null : new File(dir, afid);
        return file != null && file.isFile() ? file : null;
    }

    private File storedFile(String afid) throws FileNotFoundException {
        File file = stored(afid);
        if (file == null) {
            throw new FileNotFoundException(afid);
        }
        return file;
    }

    private Map<String, String> fileParams(String afid) throws FileNotFoundException {
        String known = resolve(afid);
        if (known == null) {
            throw new FileNotFoundException(afid);
        }
        return params.computeIfAbsent(known, k -> new HashMap<>());
    }

    private Map<String, String> groupParams(String agfid) throws FileNotFoundException {
        if (!params.containsKey(agfid)) {
            throw new FileNotFoundException(agfid);
        }
        return params.get(agfid);
    }

    private JSONObject keep(Map<String, String> target, byte[] parameterDto) {
        JSONObject dto = JSON.parseObject(new String(parameterDto, UTF_8));
        return keep(target, dto.getString("parameterName"), dto.getString("parameterValue"));
    }

    private JSONObject keep(Map<String, String> target, String name, String value) {
        target.put(name, value);
        return ok(parameter(name, value));
    }

    private static JSONObject parameter(String name, String value) {
        return new JSONObject().fluentPut("parameter_name", name).fluentPut("parameter_value", value);
    }

    private static JSONObject ok(JSONObject data) {
        return new JSONObject().fluentPut("code", 0).fluentPut("msg", "ok").fluentPut("data", data);
    }

    private static JSONObject fail(String msg) {
        return new JSONObject().fluentPut("code", 1).fluentPut("msg", msg);
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
