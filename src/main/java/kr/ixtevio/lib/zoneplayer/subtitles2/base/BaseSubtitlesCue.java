/*
 * Holds one subtitle cue: an optional id, start and end time codes, and an ordered list of lines.
 * Subclasses inherit ready-made getters and setters. getText and toString render the lines joined
 * by newlines, and subtractTime moves both times of the cue by the same time code.
 */
package kr.ixtevio.lib.zoneplayer.subtitles2.base;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesCue;
import kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesLine;
import kr.ixtevio.lib.zoneplayer.subtitles2.util.SubtitleTimeCode;

public abstract class BaseSubtitlesCue implements SubtitlesCue {
    private String id;
    private SubtitleTimeCode startTime;
    private SubtitleTimeCode endTime;
    private List<SubtitlesLine> lines;

    public BaseSubtitlesCue() {
        this.lines = new ArrayList<>();
    }

    public BaseSubtitlesCue(SubtitleTimeCode startTime, SubtitleTimeCode endTime) {
        this.lines = new ArrayList<>();
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later addLine calls also change that
     * list, and a null list makes addLine and getText throw.
     */
    public BaseSubtitlesCue(SubtitleTimeCode startTime, SubtitleTimeCode endTime, List<SubtitlesLine> lines) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.lines = lines;
    }

    /**
     * Copies the source's lines into a new list, so adding lines here leaves the source cue's list
     * unchanged, though the line objects themselves are shared.
     */
    public BaseSubtitlesCue(SubtitlesCue cue) {
        this.id = cue.getId();
        this.startTime = cue.getStartTime();
        this.endTime = cue.getEndTime();
        this.lines = new ArrayList<>(cue.getLines());
    }

    public void addLine(SubtitlesLine line) {
        this.lines.add(line);
    }

    @Override
    public SubtitleTimeCode getEndTime() {
        return this.endTime;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public List<SubtitlesLine> getLines() {
        return this.lines;
    }

    @Override
    public SubtitleTimeCode getStartTime() {
        return this.startTime;
    }

    /**
     * Joins each line's toString with newline separators: lines "Hi" and "there" give "Hi\nthere",
     * and a cue with no lines gives an empty string.
     */
    @Override
    public String getText() {
        int count = this.lines.size();
        String[] parts = new String[count];

        for (int index = 0; index < count; index++) {
            parts[index] = this.lines.get(index).toString();
        }

        return TextUtils.join("\n", parts);
    }

    public void setEndTime(SubtitleTimeCode endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLines(List<SubtitlesLine> lines) {
        this.lines = lines;
    }

    public void setStartTime(SubtitleTimeCode startTime) {
        this.startTime = startTime;
    }

    /**
     * Both start and end must be non-null, since each is replaced by the result of subtracting the
     * same time code.
     */
    public void subtractTime(SubtitleTimeCode timecode) {
        setStartTime(getStartTime().subtract(timecode));
        setEndTime(getEndTime().subtract(timecode));
    }

    @Override
    public String toString() {
        return this.getText();
    }
}
