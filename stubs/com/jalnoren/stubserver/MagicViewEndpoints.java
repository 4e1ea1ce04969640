// Stand-in for the magic view's campaign server: POST form to api.php/v4/get_activity with "type" (the campaign
// types asked for, comma-joined, e.g. "2,1") and "user" (the client's AB group). It answers one campaign of each type
// asked for, for that group, with its page's url on this server, and serves each campaign's image (AdEndpoints'
// plain image) under the resource path.
package com.jalnoren.stubserver;

public final class MagicViewEndpoints {
    private static final String RESOURCE = "/resource/";
    /** The update time of every campaign this run serves. */
    private static final String UPDATE_TIME = String.valueOf(System.currentTimeMillis() / 1000);
    /** How often each campaign may be shown. */
    static final int SHOW_NUM = 2;

    private MagicViewEndpoints() {
    }

    public static void register() {
        StubServer.add("/api.php/v4/get_activity", MagicViewEndpoints::campaigns);
    }

    static String campaigns(StubServer.Request request) {
        String types = request.param("type");
        if (types == null || types.isEmpty()) {
            return "{\"status\":\"0\",\"data\":[]}";
        }
        String user = request.param("user") == null ? "" : request.param("user");
        StringBuilder data = new StringBuilder();
        for (String type : types.split(",")) {
            String image = "campaign/" + user + "_" + type + ".gif";
            StubServer.add(RESOURCE + image, r -> AdEndpoints.IMAGE);
            data.append(data.length() == 0 ? "" : ",").append("{\"id\":\"c").append(type).append('_').append(user)
                    .append("\",\"type\":\"").append(type).append("\",\"updateTime\":\"").append(UPDATE_TIME)
                    .append("\",\"showNum\":\"").append(SHOW_NUM).append("\",\"img\":\"").append(image)
                    .append("\",\"code\":\"campaign").append(type).append("\",\"url\":\"")
                    .append(System.getProperty(StubServer.SETTING)).append("/campaign/").append(type).append("\"}");
        }
        return "{\"status\":\"1\",\"data\":[" + data + "]}";
    }
}
