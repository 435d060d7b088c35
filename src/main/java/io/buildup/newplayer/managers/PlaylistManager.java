/*
 * Keeps a playlist as a single JSON array string in SharedPreferences under PLAYLIST_KEY, using
 * Gson. Every read parses the whole string into an ArrayList whose element type is the Type given
 * to the first getInstance call. Every write reads the list, changes it and stores it again with
 * apply, so nothing is cached in memory. The singleton keeps the prefs and type from that first
 * call.
 */
package io.buildup.newplayer.managers;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PlaylistManager {

    SharedPreferences prefs;
    private Type type;

    public static final String PLAYLIST_KEY = "playlist_key";

    private static PlaylistManager instance;

    private PlaylistManager(SharedPreferences prefs, Type type) {
        this.prefs = prefs;
        this.type = type;
    }

    /**
     * Creates the instance lazily on the first call; prefs and type passed on later calls are
     * ignored.
     */
    public static PlaylistManager getInstance(SharedPreferences prefs, Type type) {
        if (instance == null) {
            instance = new PlaylistManager(prefs, type);
        }
        return instance;
    }


    public <T> List<T> getPlayList() {

        // A missing key gives an empty string, which Gson turns into null; the check below then
        // returns an empty list.
        String jsonAudios = prefs.getString(PLAYLIST_KEY, "");
        // The caller's T is not checked; elements have whatever class the stored type describes.
        List<T> values = new Gson().fromJson(jsonAudios, new ListParameterizedType(type));
        if (values == null)
            return new ArrayList<>();

        return values;
    }

    public <T> void addToPlayList(T playlistDto) {
        List<T> playList = getPlayList();
        Gson gson = new Gson();
        playList.add(playlistDto);
        String jsonList = gson.toJson(playList);
        Log.d("jsonList", jsonList);
        prefs.edit().putString(PLAYLIST_KEY, jsonList).apply();
    }

    /**
     * Returns the index of the appended item; for example, a stored list of 3 items gives index 3.
     */
    public <T> int addToPlayListWithPosition(T playlistDto) {
        List<T> playList = getPlayList();
        Gson gson = new Gson();
        playList.add(playlistDto);
        String jsonList = gson.toJson(playList);
        Log.d("jsonList", jsonList);
        prefs.edit().putString(PLAYLIST_KEY, jsonList).apply();
        return playList.size() - 1;
    }

    public <T> void removeAudioFromPlayList(int currentMediaPosition) {
        List<T> playList = getPlayList();
        // A position outside the stored list throws IndexOutOfBoundsException before anything is
        // written.
        playList.remove(currentMediaPosition);
        Gson gson = new Gson();
        String jsonList = gson.toJson(playList);
        prefs.edit().putString(PLAYLIST_KEY, jsonList).apply();
    }


    /**
     * Clears every key in these preferences, not just PLAYLIST_KEY.
     */
    public void clearAllPlayList() {
        prefs.edit().clear().apply();
    }


    /**
     * Positions at or past the list size return null; a negative position reaches get and throws.
     */
    public <T> T getItem(int position) {
        List<T> playList = getPlayList();
        if (position < playList.size()) {
            return playList.get(position);
        }
        return null;
    }

    /**
     * Describes ArrayList<type> to Gson, so deserialisation yields a concrete ArrayList of the
     * stored element type; the owner type is null because ArrayList is not nested.
     */
    private class ListParameterizedType implements ParameterizedType {

        private Type type;

        public ListParameterizedType(Type type) {
            this.type = type;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{type};
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            return ArrayList.class;
        }
    }

}
