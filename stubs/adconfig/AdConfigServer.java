package adconfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the ad-config service (not reachable here): answers GET ?packageName=NAME with
 * {"data":[...]}, the array kept for NAME in a JSON file (an empty one for an unknown name).
 * Listens on 127.0.0.1 only.
 */
public class AdConfigServer extends NanoHTTPD {
    private final File configFile;

    public AdConfigServer(int port, File configFile) {
        super("127.0.0.1", port);
        this.configFile = configFile;
    }

    @Override
    public Response serve(IHTTPSession session) {
        List<String> names = session.getParameters().get("packageName");
        try {
            JSONObject configs = new JSONObject(new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8));
            JSONArray data = names == null ? null : configs.optJSONArray(names.get(0));
            String body = new JSONObject().put("data", data == null ? new JSONArray() : data).toString();
            return newFixedLengthResponse(Response.Status.OK, "application/json", body);
        } catch (IOException | JSONException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", e.toString());
        }
    }
}
