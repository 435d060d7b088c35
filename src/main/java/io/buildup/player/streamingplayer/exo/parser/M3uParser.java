package io.buildup.player.streamingplayer.exo.parser;

import com.google.android.exoplayer.ParserException;
import com.google.android.exoplayer.upstream.UriLoadable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class M3uParser implements UriLoadable.Parser<String> {

    @Override
    public String parse(String previousUrl, InputStream inputStream)
	    throws ParserException, IOException {
	BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
	String line;
	while ((line = reader.readLine()) != null) {
	    // Comment tags, blank lines and relative or other-scheme entries are all skipped.
	    if (line.startsWith("#")
		    || line.isEmpty()
		    || (!line.startsWith("http://") && !line.startsWith("https://"))) {
		continue;
	    }

	    return line;
	}

	// Return the unchanged url if the m3u content is invalid
	return previousUrl;
    }
}
