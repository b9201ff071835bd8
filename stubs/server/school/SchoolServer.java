// Stand-in for the school's server, which can't be had here. It answers the app's endpoints on
// 127.0.0.1, port 443 (https only), from the plain JSON data file school.json in its
// folder; the tests reach it by settings alone (pom.xml's argLine: a hosts file and a trust store).
package school;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Iterator;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolServer {
    private final File folder;
    private final JSONObject data;
    private HttpsServer https;

    public SchoolServer(File folder) throws IOException, JSONException {
        this.folder = folder;
        data = new JSONObject(new String(Files.readAllBytes(new File(folder, "school.json").toPath()), StandardCharsets.UTF_8));
    }

    /** Starts with the key store that the build made, which the tests trust. */
    public void start() throws Exception {
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::answer);
        https.start();
    }

    public void stop() {
        https.stop(0);
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** POST /api/NAME.php: {"data": [...]} from the data's NAME, 404 where nothing matches; GET: a file. */
    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = new byte[0];
        int status = 404;
        try {
            if (exchange.getRequestMethod().equals("POST")) {
                JSONObject asked = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONArray found = path.equals("/api/login.php") ? children(asked)
                        : lookUp(data.optJSONArray(path.replaceFirst("^/api/(.*)\\.php$", "$1")), asked);
                body = new JSONObject().put("data", found).toString().getBytes(StandardCharsets.UTF_8);
                status = found.length() > 0 ? 200 : 404;
            } else if (new File(folder, path).isFile()) {
                body = Files.readAllBytes(new File(folder, path).toPath());
                status = 200;
            }
        } catch (JSONException e) {
            status = 400;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The students whose father's or mother's mobile is the parent's, when the password matches. */
    private JSONArray children(JSONObject login) throws JSONException {
        JSONArray children = new JSONArray();
        JSONArray parents = data.getJSONArray("parents");
        for (int i = 0; i < parents.length(); i++) {
            JSONObject parent = parents.getJSONObject(i);
            if (!parent.getString("mobile").equals(login.optString("mobile"))
                    || !parent.getString("password").equals(login.optString("password"))) continue;
            JSONArray students = data.getJSONArray("students");
            for (int j = 0; j < students.length(); j++) {
                JSONObject student = students.getJSONObject(j);
                if (parent.getString("mobile").equals(student.getString("fat_mob"))
                        || parent.getString("mobile").equals(student.getString("mot_mob"))) children.put(student);
            }
        }
        return children;
    }

    /** The "data" of the first entry whose every other key has the asked value. */
    private static JSONArray lookUp(JSONArray entries, JSONObject asked) throws JSONException {
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            boolean matches = true;
            for (Iterator<String> keys = entry.keys(); keys.hasNext(); ) {
                String key = keys.next();
                matches &= key.equals("data") || entry.getString(key).equals(asked.optString(key));
            }
            if (matches) return entry.getJSONArray("data");
        }
        return new JSONArray();
    }
}
