/*
 * Builds player `Content` objects from playlist items, stations and other `Content`, and finds the
 * `Broadcast` in the in-memory stream state that matches an item so its timeline and highlights
 * can be attached. Broadcast lookup scans every `Streams` entry for the item's program id. It
 * keeps only broadcasts on the national main streaming URL when the item equals the national
 * content, and otherwise only those on the item's own stream URL. A single candidate is returned
 * as is, and several are narrowed by time window. The last helpers pick the display image and name
 * by falling back through optional fields.
 */
package io.buildup.broadcastingstations.utils;

import android.support.annotation.NonNull;

import buildup.AppsName;

import io.buildup.broadcastingstations.mappers.BroadProgramAudioDtoToTimelineRadioMapper;
import io.buildup.broadcastingstations.mappers.HighligthDtoToHighlightMapper;
import io.buildup.broadcastingstations.model.Broadcast;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.model.RadioStation;
import io.buildup.broadcastingstations.model.Streams;
import io.buildup.broadcastingstations.model.client.Station;
import io.buildup.broadcastingstations.model.domain.HighLight;
import io.buildup.broadcastingstations.model.domain.TimelineRadio;
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector;
import io.buildup.player.model.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

public class ContentUtil {

	/**
	 * Artist goes to the tooltip, the description may yield start and end labels, and every
	 * occurrence of `nationalFileDir` is removed from the art URL; a null art URL becomes an empty
	 * image rather than null.
	 */
	public static Content contentFrom(@NonNull PlaylistItem item, String nationalFileDir) {
		Content.Builder content = Content.Builder.content()
			.withName(item.getTitle())
			.withStreamingAndroid(item.getStreamUrl())
			.withTooltip(item.getArtist());

		String description = item.getDescription();
		if (description != null) {
			// Only a description with exactly one separator is used: "10:00 - 12:00" gives start
			// "10:00" and end "12:00", while "a - b - c" (three parts) or no separator leaves both
			// unset.
			String[] parts = description.split(" - ");
			if (parts.length == 2) {
				content.withStart(parts[0]);
				content.withEnd(parts[1]);
			}
		}
		if (item.getArtUrl() != null) {
			content.withImage(item.getArtUrl().replace(nationalFileDir, ""));
		} else {
			content.withImage("");
		}
		return content.build();
	}

	/**
	 * Only fills lists that are still null, so lists already on the content are kept; nothing
	 * changes when the item is null, no broadcast matches or the content is null. The broadcast
	 * lookup runs before the content null check.
	 */
	public static void fillTimelineAndHighlights(Content c, PlaylistItem i) {
		if (i == null) {
			return;
		}
		Broadcast b = broadcastFromPlaylistItem(i);
		if (b == null || c == null) {
			return;
		}

		if (c.getTimelineRadio() == null) {
			c.setTimelineRadio(timelineFromBroadcast(b));
		}
		if (c.getHighlights() == null) {
			c.setHighlights(highlightFromBroadcast(b));
		}
	}

	/**
	 * The item must be non-null. The streaming type comes from the stream that owns the program id
	 * ("" if none), and timeline and highlights stay null when no broadcast matches.
	 */
	public static Content contentFromPlaylist(PlaylistItem i) {
		String start = "";
		String end = "";
		String description = i.getDescription();
		String type = PlayerUtils.getStreamingTypeByContentId(PlayerAllStatesInjector.inMemoryPlayerAllStates().getStreams(), String.valueOf(i.getIdProgram()));
		List<TimelineRadio> timelineRadioList = null;
		List<HighLight> highLights = null;
		Broadcast b = broadcastFromPlaylistItem(i);
		if (b != null) {
			timelineRadioList = timelineFromBroadcast(b);
			highLights = highlightFromBroadcast(b);
		}

		if (description != null) {
			String[] parts = description.split(" - ");
			if (parts.length == 2) {
				start = parts[0];
				end = parts[1];
			}
		}
		// Unlike `contentFrom`, the art URL is used unchanged. Null start or end times become 0
		// ms, and `Long.valueOf` throws `NumberFormatException` on non-numeric text. Optional
		// strings default to "" so later `isEmpty` checks don't meet null.
		return new Content.Builder()
			.withImage(i.getArtUrl())
			.withImage3(i.getPresenterImage())
			.withImageCompl(i.getPresenterImage())
			.withName(i.getTitle())
			.withStreamingAndroid(i.getStreamUrl())
			.withStartMs(Long.valueOf(i.getInitial() != null ? i.getInitial() : "0"))
			.withEndMs(Long.valueOf(i.getEnd() != null ? i.getEnd() : "0"))
			.withId(String.valueOf(i.getIdProgram()))
			.withNewsreader(i.getArtist())
			.withStart(start)
			.withEnd(end)
			.withComplText(i.getComplText() != null ? i.getComplText() : "")
			.withContentUrl(i.getContentUrl() != null ? i.getContentUrl() : "")
			.withHours(i.getHours() != null ? i.getHours() : "")
			.withDate(i.getDate() != null ? i.getDate() : "")
			.withProgramApiUrl(i.getProgramApiUrl() != null ? i.getProgramApiUrl() : "")
			.withType(type)
			.withTimelineRadio(timelineRadioList)
			.withHighLight(highLights)
			.build();
	}

	/**
	 * Returns the unique broadcast whose program id equals the content id on the relevant stream,
	 * or null when none matches or several match and none contains the content's time window.
	 */
	public static Broadcast broadcastFromContent(Content content) {
		String mainStreamingNational = getMainStreamingNational(content);
		List<Broadcast> broadcasts = new ArrayList<>();
		List<Streams> streams = PlayerAllStatesInjector.inMemoryPlayerAllStates().getStreams();
		for (Streams st : streams) {
			for (Broadcast b : st.getBroadcasts()) {
				if (b.getProgramId().toString().equals(content.getId())) {
					// When the content is the national program, matching is tied to the national
					// main streaming URL instead of the content's own stream URL.
					if (mainStreamingNational != null) {
						if (mainStreamingNational.equals(st.getUrlAndroid())) {
							broadcasts.add(b);
						}
					} else {
						if (content.getStreamingAndroid().equals(st.getUrlAndroid())) {
							broadcasts.add(b);
						}
					}
				}
			}
		}
		if (!broadcasts.isEmpty()) {
			// With several candidates the first whose [start, end] contains the content's window
			// wins: content 1000–2000 against broadcasts 500–1500 and 900–2500 picks the second.
			if (broadcasts.size() == 1) {
				return broadcasts.get(0);
			} else {
				Broadcast b1 = null;
				for (Broadcast b2 : broadcasts) {
					if (content.getStartMs() >= b2.getStart() && content.getEndMs() <= b2.getEnd()) {
						b1 = b2;
						break;
					}
				}
				if (b1 != null) {
					return b1;
				}
			}
		}
		return null;
	}

	/**
	 * Same resolution as `broadcastFromContent`, but for a playlist item; its program id must be
	 * non-null, and its stream URL too when it is not the national program.
	 */
	public static Broadcast broadcastFromPlaylistItem(PlaylistItem i) {
		String mainStreamingNational = getMainStreamingNational(i);
		List<Broadcast> broadcasts = new ArrayList<>();
		List<Streams> streams = PlayerAllStatesInjector.inMemoryPlayerAllStates().getStreams();
		for (Streams st : streams) {
			for (Broadcast b : st.getBroadcasts()) {
				if (b.getProgramId().toString().equals(i.getIdProgram().toString())) {
					if (mainStreamingNational == null) {
						if (i.getStreamUrl().equals(st.getUrlAndroid())) {
							broadcasts.add(b);
						}
					} else if (mainStreamingNational.equals(st.getUrlAndroid())) {
						broadcasts.add(b);
					}
				}
			}
		}
		if (!broadcasts.isEmpty()) {
			if (broadcasts.size() == 1) {
				return broadcasts.get(0);
			} else {
				Broadcast b1 = null;
				// Null times become 0, so with several candidates only a broadcast starting at or
				// before 0 and ending at or after the other bound can match.
				Long start = i.getInitial() != null ? Long.valueOf(i.getInitial()) : 0L;
				Long end = i.getEnd() != null ? Long.valueOf(i.getEnd()) : 0L;
				for (Broadcast b2 : broadcasts) {
					if (start >= b2.getStart() && end <= b2.getEnd()) {
						b1 = b2;
						break;
					}
				}
				if (b1 != null) {
					return b1;
				}
			}
		}
		return null;
	}

	/**
	 * The national main streaming URL is returned only when name, newsreader, start ms and end ms
	 * are all non-null where checked and equal to the national content's; any mismatch or missing
	 * value gives null.
	 */
	private static String getMainStreamingNational(Content content) {
		Content foundContent = RadioStation.getNationalContent();
		boolean hasFoundNationalContent = foundContent != null && content != null 
			&& foundContent.getName() != null && content.getName() != null
		    && foundContent.getNewsreader() != null && content.getNewsreader() != null
			&& foundContent.getName().equals(content.getName()) 
			&& foundContent.getNewsreader().equals(content.getNewsreader())
			&& foundContent.getStartMs() == content.getStartMs()
		    && foundContent.getEndMs() == content.getEndMs();
		if(hasFoundNationalContent){
			return PlayerAllStatesInjector.inMemoryPlayerAllStates().getUrlNationalMainStreaming();
		}
		return null;
	}

	private static String getMainStreamingNational(PlaylistItem i) {
		return getMainStreamingNational(contentFromPlaylistItemForMainStreamingNational(i));
	}

	/**
	 * Only the four fields the national comparison reads are set; nulls become "" or 0, so an item
	 * with no title still compares against the national content instead of failing the null
	 * checks.
	 */
	private static Content contentFromPlaylistItemForMainStreamingNational(PlaylistItem i) {
		return new Content.Builder()
				.withName(i.getTitle() != null ? i.getTitle() : "")
				.withNewsreader(i.getArtist() != null ? i.getArtist() : "")
				.withStartMs(i.getInitial() != null ? Long.valueOf(i.getInitial()) : 0)
				.withEndMs(i.getEnd() != null ? Long.valueOf(i.getEnd()) : 0)
				.build();
	}

	/**
	 * A new mapper and a new list are made per call, so the returned list can be changed without
	 * affecting the broadcast.
	 */
	private static List<TimelineRadio> timelineFromBroadcast(Broadcast broadcast) {
		List<TimelineRadio> auxListTimeLine = new ArrayList<>();

		BroadProgramAudioDtoToTimelineRadioMapper broadProgramAudioDtoToTimelineRadioMapper = new BroadProgramAudioDtoToTimelineRadioMapper();
		auxListTimeLine.addAll(broadProgramAudioDtoToTimelineRadioMapper.map(broadcast.getBroadcastProgramAudios()));
		return auxListTimeLine;
	}

	private static List<HighLight> highlightFromBroadcast(Broadcast broadcast) {
		List<HighLight> auxListHighlight = new ArrayList<>();

		HighligthDtoToHighlightMapper highlightDtoToRadioHighlightMapper = new HighligthDtoToHighlightMapper();
		auxListHighlight.addAll(highlightDtoToRadioHighlightMapper.map(broadcast.getHighlights()));
		return auxListHighlight;
	}

	/**
	 * The "broadcaststation" type is the marker `merge` checks before combining a station with
	 * program content.
	 */
	public static Content contentFrom(Station station) {
		return Content.Builder.content()
			.withId(station.getId())
			.withName(station.getName())
			.withStreamingAndroid(station.getStreaming())
			.withType("broadcaststation")
			.build();
	}

	public static Content contentFrom(RadioStation station) {
		return Content.Builder.content()
			.withId(station.id)
			.withName(station.name)
			.withStreamingAndroid(station.streaming)
			.withType("broadcaststation")
			.build();
	}

	/**
	 * Only the name is set; id, stream and type stay unset.
	 */
	public static Content fakeRadioNational(String name) {
		return Content.Builder.content()
			.withName(name)
			.build();
	}

	/**
	 * For a station, the result keeps the station's id, type and stream URL and takes every
	 * program field from `content`. Any other `radio` is returned unchanged and `content` is
	 * ignored.
	 */
	public static Content merge(Content radio, Content content) {
		if (!"broadcaststation".equals(radio.getType())) {
			return radio;
		}

		return Content.Builder.content()
			.withId(radio.getId())
			.withType(radio.getType())
			.withName(content.getName())
			.withStreamingAndroid(radio.getStreamingAndroid())
			.withNewsreader(content.getNewsreader())
			.withImage(content.getImage())
			.withImage3(content.getImage3())
			.withImageCompl(content.getImageCompl())
			.withTooltip(content.getTooltip())
			.withStart(content.getStart())
			.withStartMs(content.getStartMs())
			.withEnd(content.getEnd())
			.withEndMs(content.getEndMs())
			.withEnd(content.getEnd())
			.withIsDefaultPlayer(content.isDefaultPlayer())
			.withHighLight(content.getHighlights())
			.withHours(content.getHours())
			.withDate(content.getDate())
			.withProgramApiUrl(content.getProgramApiUrl())
			.withTimelineRadio(content.getTimelineRadio())
			.withComplText(content.getComplText() != null ? content.getComplText() : "")
			.withContentUrl(content.getContentUrl() != null ? content.getContentUrl() : "")
			.build();
	}

	/**
	 * Returns the builder rather than a built `Content`, so callers can override fields before
	 * calling `build`.
	 */
	public static Content.Builder copyContent(Content content) {
		return new Content.Builder()
			.withStreamingAndroid(content.getStreamingAndroid())
			.withId(content.getId())
			.withIsDefaultPlayer(content.isDefaultPlayer())
			.withIsAtenna(content.isAtenna())
			.withName(content.getName())
			.withNewsreader(content.getNewsreader())
			.withImage(content.getImage())
			.withImage3(content.getImage3())
			.withImageCompl(content.getImageCompl())
			.withType(content.getType())
			.withStart(content.getStart())
			.withEnd(content.getEnd())
			.withStartMs(content.getStartMs())
			.withEndMs(content.getEndMs())
			.withComplText(content.getComplText())
			.withContentUrl(content.getContentUrl())
			.withImageCompl(content.getImageCompl())
			.withTypeProgram(content.getTypeProgram())
			.withHours(content.getHours())
			.withDate(content.getDate())
			.withProgramApiUrl(content.getProgramApiUrl())
			.withHighLight(content.getHighlights())
			.withTimelineRadio(content.getTimelineRadio());
	}

	/**
	 * Outside Cadena100 the first non-empty of ImageCompl, Image3 and Image is used; for Cadena100
	 * only Image3 counts. The result is "" for null content or when no candidate is set.
	 */
	public static String selectFullImagePlayer(Content c){
		String image = "";
		if(c != null){
			if(!AppsName.isCadena100()){
				image = c.getImageCompl() != null && !c.getImageCompl().isEmpty() ? c.getImageCompl() : "";
				image = image.isEmpty() ? c.getImage3() != null && !c.getImage3().isEmpty() ? c.getImage3() : "" : image;
				image = image.isEmpty() ? c.getImage() != null && !c.getImage().isEmpty() ? c.getImage() : "" : image;
			}else{
				image = c.getImage3() != null && !c.getImage3().isEmpty() ? c.getImage3() : "";
			}
		}
		return image;
	}

	/**
	 * Prefers the complementary text and falls back to the name; null content or both empty gives
	 * "".
	 */
	public static String selectName(Content c){
		String name = "";
		if(c != null){
			name = c.getComplText() != null && !c.getComplText().isEmpty() ? c.getComplText() : name;
			name = name.isEmpty() ? c.getName() != null && !c.getName().isEmpty() ? c.getName() : name : name;
		}
		return name;
	}

	/**
	 * Same fallback for a broadcast, using the host when the complementary text is missing or
	 * empty.
	 */
	public static String selectName(Broadcast b){
		String name = "";
		if(b != null){
			name = b.getComplText() != null && !b.getComplText().isEmpty() ? b.getComplText() : name;
			name = name.isEmpty() ? b.getHost() != null && !b.getHost().isEmpty() ? b.getHost() : name : name;
		}
		return name;
	}
	
}
