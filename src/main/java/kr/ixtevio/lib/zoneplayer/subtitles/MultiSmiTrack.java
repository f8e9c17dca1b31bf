/*
 * Loads SMI subtitle files into lists of timed text entries, one list per subtitle track, and
 * feeds the entry matching the playback time to a MediaTimeProvider. setTimeProvider registers
 * this object with the provider. The initialize overloads parse the files, while onTimedEvent,
 * onSeek and onStop turn playback reports into TrackHandler messages. The handler finds the entry
 * by binary search in getSyncIndex, which returns -1 for the index last found, so most repeats
 * send nothing. mReservedSyncData limits timed lookups to one per SYNC_CORRECTION interval, and
 * refreshSubtitles switches the active list.
 */
package kr.ixtevio.lib.zoneplayer.subtitles;

import android.os.Bundle;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import kr.ixtevio.lib.zoneplayer.data.SubtitlesData;
import kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesParsingException;
import kr.ixtevio.lib.zoneplayer.subtitles2.vtt.VttObject;
import kr.ixtevio.lib.zoneplayer.subtitles2.vtt.VttParser;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.util.WeakHandler;

import app.core.StringUtils;

public class MultiSmiTrack implements MediaTimeProvider.OnMediaTimeListener {
	
	private static final String KEY_SYNC_INDEX = "index";
	private static final String KEY_SYNC_TIME = "time";
	
	private static final int MSG_TIME = 1001;
	private static final int MSG_SEEK = 1002;
	private static final int MSG_CHANGE_LANG = 1003;
	
	/**
	 * Handles the three message kinds by reading and updating the owner's fields. Each lookup goes
	 * through getSyncData or getSyncIndex, and onData is called only when a non-null entry comes
	 * back.
	 */
	public static class TrackHandler extends WeakHandler<MultiSmiTrack> {

		public TrackHandler(MultiSmiTrack owner) {
			super(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			MultiSmiTrack owner = getOwner();
			switch (msg.what) {
			// Posted immediately by onSeek, so a seek shows its entry without the delay used for
			// timed events; it leaves mReservedSyncData alone.
			case MSG_SEEK:
				if (owner.mTimeProvider != null) {
					// arg1 carries the list index that was current when the seek was posted.
					SmiData data = owner.getSyncData(msg.arg1, msg.getData().getLong(KEY_SYNC_TIME));
					if (data != null) {
						owner.mTimeProvider.onData(data);
					}
				}
				break;
			case MSG_TIME:
				if (owner.mTimeProvider != null) {
					SmiData data = owner.getSyncData(msg.arg1, msg.getData().getLong(KEY_SYNC_TIME));
					if (data != null) {
						Lib.log(data.getText());
						owner.mTimeProvider.onData(data);
					}
				}
				// The flag is cleared after a timed message has run or when the track stops, so at
				// most one MSG_TIME is ever pending.
				owner.mReservedSyncData = false;
				break;
			case MSG_CHANGE_LANG:
                // Looks up the entry for the last lookup time in the newly chosen list right away.
                SmiData data = null;
                // mCurrentSMIListIndex must be a valid position in mListSMI, or get throws
                // IndexOutOfBoundsException.
                ArrayList<SmiData> list = owner.mListSMI.get(owner.mCurrentSMIListIndex);
                if (!list.isEmpty()) {
                    // Forgetting the last index lets the new list report an entry even when it
                    // sits at the same position as the one shown from the old list.
                    owner.mLastSmiIndex = -1;
                    // mLastSyncTime already includes SYNC_CORRECTION and mCorrection from the last
                    // getSyncData, so it is passed as is and the offset isn't added twice.
                    int syncIndex = owner.getSyncIndex(owner.mCurrentSMIListIndex, owner.mLastSyncTime);
                    if (syncIndex > -1) {
                        data = list.get(syncIndex);
                    }
                }

				if (owner.mTimeProvider != null) {
					if (data != null) {
						Lib.log(data.getText());
						owner.mTimeProvider.onData(data);
					}
				}
				// Releases the hold set by refreshSubtitles so that timed events are scheduled
				// again.
				owner.mReservedSyncData = false;
				break;
			}
		}
	}
	
	/**
	 * Used twice: as the delay in milliseconds before a timed lookup runs, and as the amount added
	 * to each lookup time in getSyncData.
	 */
	public static final long SYNC_CORRECTION = 500;
	
	/**
	 * True when the last file checked by an initialize overload was readable; the two string
	 * overloads also reset it on a parse error.
	 */
	private boolean mUseSmi;
	private MediaTimeProvider mTimeProvider;
	/**
	 * Filled only by the two initialize overloads that take strings; on success that same list
	 * object is appended to mListSMI.
	 */
	private ArrayList<SmiData> mListSingleSMI = new ArrayList<>();
    /**
     * One entry list per track, in load order; msg.arg1 and mCurrentSMIListIndex index into it.
     */
    private ArrayList<ArrayList<SmiData>> mListSMI = new ArrayList<>();
	/**
	 * True while a timed lookup or language change is pending; onTimedEvent drops calls while it
	 * is set.
	 */
	private boolean mReservedSyncData;
	/**
	 * Extra offset added to every lookup time, changed by addCorrection, subCorrection,
	 * setCorrection and resetCorrection. For example, addCorrection(300) then subCorrection(100)
	 * leaves 200.
	 */
	private int mCorrection;
	private TrackHandler handler;
	private int mCurrentSMIListIndex;
    /**
     * Position returned by the last matching getSyncIndex, shared by all lists; a repeat match at
     * it returns -1 so the same text isn't sent twice.
     */
    private int mLastSmiIndex = -1;
    /**
     * Last lookup time after offsets, kept for MSG_CHANGE_LANG.
     */
    private long mLastSyncTime;
	
	public MultiSmiTrack() {
		handler = new TrackHandler(this);
	}
	
	public void addCorrection(int crt) {
		this.mCorrection += crt;
	}
	
	// binary search for the sync entry covering timeMs; -1 if it is the one already shown
	private int getSyncIndex(int index, long timeMs) {
		// The list at index must be non-empty, and both callers check this first. Entry mid covers
		// times from its own start up to the next entry's start.
		int size = mListSMI.get(index).size();
		int first = 0;
		int mid;
		int last = size;
		// Trace with starts [0, 2000, 5000]: timeMs 3000 makes mid 1 satisfy 2000 <= 3000 < 5000,
		// so 1 is returned. With timeMs 6000 the search moves first to 2, where mid 2 has no
		// following entry and is returned.
		while (first <= last) {
			mid = (first + last) / 2;

			if (mid < mListSMI.get(index).size() - 1) {
				if (mListSMI.get(index).get(mid).getTime() <= timeMs && timeMs < mListSMI.get(index).get(mid + 1).getTime()) {

                    if (mLastSmiIndex == mid) {
                        return -1;
                    } else {
                        mLastSmiIndex = mid;
                    }
					return mid;
	
				} else if (mListSMI.get(index).get(0).getTime() < 1000 && timeMs < 1000) {
					return 0;
				} else {
					// Otherwise the search narrows toward the half that holds timeMs, comparing
					// against the start of the following entry.
					if (timeMs > mListSMI.get(index).get(mid + 1).getTime()) {
						first = mid + 1;
					} else {
						last = mid - 1;
					}
				}
			} else {
				
				// With no following entry to bound it, mid is taken as the match.
				if (mLastSmiIndex == mid) {
					return -1;
				} else {
					mLastSmiIndex = mid;
				}
				return mid;
               
			}
		}
		
		// When the search ends without a match, a time less than 3000 before the first entry still
		// returns 0. For example, starts [5000, 8000, 9000] and timeMs 3000 give 0; earlier times
		// give -1.
		if (timeMs > mListSMI.get(index).get(0).getTime() - 3000) {
			return 0;
		}
		
		return -1;
	}
	
	private SmiData getSyncData(int position, long timeMs) {
		// The reported time is shifted forward by 500 plus mCorrection before the lookup; for
		// example, 10000 with mCorrection -200 becomes 10300.
		timeMs += (SYNC_CORRECTION + mCorrection);
		mLastSyncTime = timeMs;
		if (mListSMI.get(position).isEmpty()) {
			return null;
		}
		// Null comes back both for an empty list and when the entry is the one already shown.
		int syncIndex = getSyncIndex(position, timeMs);
		if (syncIndex > -1) {
			return mListSMI.get(position).get(syncIndex);
		}
		return null;
	}
	
	private void initializeVtt(String filePath, String fileCharSet){

        if (StringUtils.isBlank(fileCharSet)) {
            fileCharSet = "UTF-8";
        }

        VttObject vttObject = null;
        // Parse and file errors are printed and leave vttObject null.
        try {
            FileInputStream fis = new FileInputStream(filePath);

            vttObject = new VttParser(fileCharSet).parse(fis);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SubtitlesParsingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The parsed result is only logged; nothing is added to mListSMI.
        if(vttObject != null){
            String json = vttObject.toString();
            Lib.log(json);
        }
    }

	/**
	 * Derives the subtitle path from a media URL, parses that SMI file into mListSingleSMI, and
	 * reports OK or NO_DATA through onPrepared. If the file exists but can't be opened, it returns
	 * without calling onPrepared.
	 */
	@Override
	public void initialize(String subUrl, String fileCharSet) {
		if (subUrl == null) {
			return;
		}

		// A file URL loses its 7-character scheme prefix before decoding.
		if (subUrl.startsWith("file://")) {
            subUrl = subUrl.substring(7, subUrl.length());
        }

		String path = null;
		try {
			path = URLDecoder.decode(subUrl, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		if (path != null) {
			// The media extension is swapped for .smi: /sdcard/movie%20a.mp4 decodes to
			// /sdcard/movie a.mp4 and becomes /sdcard/movie a.smi.
			path = path.substring(0, path.lastIndexOf(".")) + ".smi";
		}
		File smiFile = null;
		if (path != null) {
			smiFile = new File(path);
		}
		if (smiFile != null && smiFile.isFile() && smiFile.canRead()) {
			mUseSmi = true;
			BufferedReader br = null;
			try {
				// An explicit charset is used first; otherwise the detected one. EUC-KR is used
				// when detection gives nothing or the name is unsupported.
				if (StringUtils.isNotBlank(fileCharSet)) {
					br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(smiFile.toString())), fileCharSet));
				} else {
					String fileEncording = Lib.getFileEncoding(smiFile);
					if (StringUtils.isBlank(fileEncording)) {
						fileEncording = "EUC-KR";
					}
					br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(smiFile.toString())), fileEncording));
				}
			} catch (UnsupportedEncodingException e) {
				try {
					br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(smiFile.toString())), "EUC-KR"));
				} catch (FileNotFoundException | UnsupportedEncodingException e1) {
					return;
				}
			} catch (FileNotFoundException e) {
				return;
			}
			try {
				String sSubData = null;
				boolean firstSyncFind = false;
				long firstSyncTime = -1;
				String sLine = null;
				while ((sLine = br.readLine()) != null) {

					// A line like <SYNC Start=1000><P Class=X>Hello yields time 1000 from between
					// the first = and the first >, and text Hello after the second >. An entry is
					// stored only when the next SYNC line or </BODY> closes it, so its text joins
					// all lines in between with no separator.
					if (sLine.contains("<SYNC")) {
						if (firstSyncTime != -1) {
							// This overload fills mListSingleSMI, which is added to mListSMI once parsing ends.
							mListSingleSMI.add(new SmiData(firstSyncTime, sSubData));
						}
						firstSyncFind = true;
						// A malformed start value ends parsing and reports NO_DATA.
						firstSyncTime = Integer.parseInt(sLine.substring(sLine.indexOf("=") + 1, sLine.indexOf(">")));

						String tagTemp = sLine.substring(sLine.indexOf(">") + 1, sLine.length());
						sSubData = tagTemp.substring(tagTemp.indexOf(">") + 1, tagTemp.length());

					} else if (sLine.contains("</BODY>")) {
						if (firstSyncTime != -1) {
							mListSingleSMI.add(new SmiData(firstSyncTime, sSubData));
						}
						break;
					} else {
						if (firstSyncFind) {
							sSubData += sLine;
						}
					}
				}
				br.close();
			} catch (NumberFormatException | IOException e) {
				mUseSmi = false;
				mListSingleSMI.clear();
				if (mTimeProvider != null) {
					mTimeProvider.onPrepared(MediaTimeProvider.NO_DATA);
				}
				return;
			}
			mListSMI.add(mListSingleSMI);


			if (mTimeProvider != null) {
				mTimeProvider.onPrepared(MediaTimeProvider.OK);
			}
		} else {
		    // no smi file
			mUseSmi = false;
			if (mTimeProvider != null) {
				mTimeProvider.onPrepared(MediaTimeProvider.NO_DATA);
			}
		}
	}

    public boolean isUseSmi() {
        return mUseSmi;
    }

	/**
	 * Replaces any pending seek and posts the lookup at once, tagged with the current list index.
	 */
	@Override
    public void onSeek(long timeUs) {
		handler.removeMessages(MSG_SEEK);
		Message msg = handler.obtainMessage(MSG_SEEK);
		msg.arg1 = mCurrentSMIListIndex;
		Bundle data = new Bundle();
		data.putLong(KEY_SYNC_TIME, timeUs);
		msg.setData(data);
        handler.sendMessage(msg);
    }
    
    @Override
    public void onStop() {
    	// Pending timed and seek messages are removed. A queued MSG_CHANGE_LANG still runs, but it
    	// finds no provider and sends nothing.
    	if (handler != null) {
    		handler.removeMessages(MSG_TIME);
    		handler.removeMessages(MSG_SEEK);
    		mReservedSyncData = false;
    	}
    	if (mTimeProvider != null) {
    		mTimeProvider = null;
		}
    }

	/**
	 * Looks up list 0, since arg1 is never set here and an obtained Message starts with arg1 0.
	 * Calls are dropped while mReservedSyncData is true, so timed lookups happen at most once per
	 * 500 ms however often time is reported.
	 */
	@Override
    public void onTimedEvent(long timeUs) {
        if (!mReservedSyncData) {
            handler.removeMessages(MSG_TIME);
            Message msg = handler.obtainMessage(MSG_TIME);
            Bundle data = new Bundle();
            data.putLong(KEY_SYNC_TIME, timeUs);
            msg.setData(data);
            handler.sendMessageDelayed(msg, SYNC_CORRECTION);
            mReservedSyncData = true;
        }
    }

	/**
	 * Switches the active list and looks up the current entry in it at once. mReservedSyncData is
	 * set so timed events are dropped until that message runs. The index must be a valid mListSMI
	 * position.
	 */
	public void refreshSubtitles(int subtitleListIndex) {
        mCurrentSMIListIndex = subtitleListIndex;
        handler.removeMessages(MSG_CHANGE_LANG);
        handler.sendEmptyMessage(MSG_CHANGE_LANG);
        mReservedSyncData = true;
    }

	public void resetCorrection() {
		this.mCorrection = 0;
	}
	
	public void setCorrection(int correction) {
		this.mCorrection = correction;
	}
	
	/**
	 * Passing the provider already set does nothing, so new paths aren't scheduled. The old
	 * provider is cancelled before the swap, and null simply detaches.
	 */
	public void setTimeProvider(MediaTimeProvider timeProvider, String subUrl, String fileCharSet, String subTitle) {
		if (mTimeProvider == timeProvider) {
            return;
        }

        if (mTimeProvider != null) {
            mTimeProvider.cancelNotifications(this);
        }
        mTimeProvider = timeProvider;
        if (mTimeProvider != null) {
            mTimeProvider.scheduleUpdate(this, subUrl, fileCharSet, subTitle);
        }
		
	}
	
	public void setTimeProvider(MediaTimeProvider timeProvider, ArrayList<SubtitlesData> list) {
		if (mTimeProvider == timeProvider) {
            return;
        }

        if (mTimeProvider != null) {
            mTimeProvider.cancelNotifications(this);
        }
        mTimeProvider = timeProvider;
        if (mTimeProvider != null) {
            mTimeProvider.scheduleUpdate(this, list);
        }
		
	}
	
	public void subCorrection(int sub) {
		this.mCorrection -= sub;
	}

    /**
     * Unlike the one-argument form, this updates the list index even when the call is dropped, so
     * a later seek or language refresh uses it.
     */
    @Override
    public void onTimedEvent(int index, long timeUs) {
        mCurrentSMIListIndex = index;
        if (!mReservedSyncData) {
            handler.removeMessages(MSG_TIME);
            Message msg = handler.obtainMessage(MSG_TIME);
            msg.arg1 = index;
            Bundle data = new Bundle();
            data.putLong(KEY_SYNC_TIME, timeUs);
            msg.setData(data);
            handler.sendMessageDelayed(msg, SYNC_CORRECTION);
            mReservedSyncData = true;
        }
    }

	/**
	 * Reads the file at the second argument; the first is only checked for null. It works like the
	 * single-URL overload but uses the path directly and falls back to UTF-8 instead of EUC-KR. It
	 * ignores every line containing Name:, even one that also holds a SYNC tag.
	 */
	@Override
	public void initialize(String filePath, String subUrl, String fileCharSet) {
		if (filePath == null) {
			return;
		}

		File smiFile = new File(subUrl);
		if (smiFile != null && smiFile.isFile() && smiFile.canRead()) {
			mUseSmi = true;
			BufferedReader br = null;
			try {
				if (StringUtils.isNotBlank(fileCharSet)) {
					br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(smiFile.toString())), fileCharSet));
				} else {
					String fileEncording = Lib.getFileEncoding(smiFile);
					if (StringUtils.isBlank(fileEncording)) {
						fileEncording = "UTF-8";
					}
					br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(smiFile.toString())), fileEncording));
				}
			} catch (UnsupportedEncodingException e) {
				try {
					br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(smiFile.toString())), "UTF-8"));
				} catch (FileNotFoundException | UnsupportedEncodingException e1) {
					return;
				}
			} catch (FileNotFoundException e) {
				return;
			}
			
			try {
				String sSubData = null;
				boolean firstSyncFind = false;
				long firstSyncTime = -1;
				
				String sLine = null;
				while ((sLine = br.readLine()) != null) {
					
					if (sLine.contains("Name:")) {
					}
					else if (sLine.contains("<SYNC")) {
						if (firstSyncTime != -1) {
							mListSingleSMI.add(new SmiData(firstSyncTime, sSubData));
						}
						firstSyncFind = true;
						firstSyncTime = Integer.parseInt(sLine.substring(sLine.indexOf("=") + 1, sLine.indexOf(">")));

						String tagTemp = sLine.substring(sLine.indexOf(">") + 1, sLine.length());
						sSubData = tagTemp.substring(tagTemp.indexOf(">") + 1, tagTemp.length());

					} else if (sLine.contains("</BODY>")) {
						if (firstSyncTime != -1) {
							mListSingleSMI.add(new SmiData(firstSyncTime, sSubData));
						}
						break;
					} else {
						if (firstSyncFind) {
							sSubData += sLine;
						}
					}
				}
				br.close();
			} catch (NumberFormatException | IOException e) {
				mUseSmi = false;
				mListSingleSMI.clear();
				if (mTimeProvider != null) {
					mTimeProvider.onPrepared(MediaTimeProvider.NO_DATA);
				}
				return;
			}
			mListSMI.add(mListSingleSMI);

			
			if (mTimeProvider != null) {
				mTimeProvider.onPrepared(MediaTimeProvider.OK);
			}
		} else {
            // no smi file
			mUseSmi = false;
			if (mTimeProvider != null) {
				mTimeProvider.onPrepared(MediaTimeProvider.NO_DATA);
			}
		}
		
	}


	/**
	 * Builds one list per non-VTT entry and reports the processed entries through onPrepared. It
	 * reports NO_DATA when none remain, for example when every entry is VTT or the input is empty.
	 */
	@Override
	public void initialize(ArrayList<SubtitlesData> list) {
		ArrayList<SubtitlesData> resultList = new ArrayList<SubtitlesData>();
		int index = 0;
		for (SubtitlesData data : list) {
			ArrayList<SmiData> listSmi = new ArrayList<SmiData>();

			String subUrl = data.subtitlesPath;

            String extension = StringUtils.getExtension(subUrl);

            // A VTT entry is only parsed and logged, then skipped; later lists are still built.
            if (StringUtils.equals(extension.toLowerCase(), "vtt")) {
                initializeVtt(subUrl, data.subtitlesCharSet);
                continue;
            }

			File smiFile = new File(subUrl);
			// An unreadable file still adds an empty list below, so list positions stay in step
			// with subtitlesID.
			if (smiFile != null && smiFile.isFile() && smiFile.canRead()) {
				mUseSmi = true;
				BufferedReader br = null;
				try {
					// Falls back to UTF-8, with no encoding detection.
					if (StringUtils.isNotBlank(data.subtitlesCharSet)) {
						br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(smiFile.toString())), data.subtitlesCharSet));
					} else {
						br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(smiFile.toString())), "UTF-8"));
					}
				} catch (UnsupportedEncodingException e) {
					try {
						br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(smiFile.toString())), "UTF-8"));
					} catch (FileNotFoundException | UnsupportedEncodingException e1) {
						// A file that can't be opened ends the whole call, abandoning later
						// entries and skipping onPrepared.
						return;
					}
				} catch (FileNotFoundException e) {
					return;
				}
				
				try {
					String sSubData = null;
					boolean firstSyncFind = false;
					long firstSyncTime = -1;
					
					String sLine = null;
                    while ((sLine = br.readLine()) != null) {
						if (sLine.contains("Name:")) {
							// The title is taken from the text between "Name:" and the next
							// semicolon, or the end of the line when there is none.
							int nameStart = sLine.indexOf("Name:") + 5;
							int nameEnd = sLine.indexOf(";", nameStart);
							data.subtitlesTitle = sLine.substring(nameStart, nameEnd < 0 ? sLine.length() : nameEnd);
						}
						else if (sLine.contains("<SYNC")) {
							if (firstSyncTime != -1) {
								listSmi.add(new SmiData(firstSyncTime, sSubData));
							}
							firstSyncFind = true;
							firstSyncTime = Integer.parseInt(sLine.substring(sLine.indexOf("=") + 1, sLine.indexOf(">")));

							String tagTemp = sLine.substring(sLine.indexOf(">") + 1, sLine.length());
							sSubData = tagTemp.substring(tagTemp.indexOf(">") + 1, tagTemp.length());

						} else if (sLine.contains("</BODY>")) {
							if (firstSyncTime != -1) {
								listSmi.add(new SmiData(firstSyncTime, sSubData));
							}
							break;
						} else {
							if (firstSyncFind) {
								sSubData += sLine;
							}
						}
					}
					br.close();
				} catch (NumberFormatException | IOException e) {
					// A parse or read error empties this track's list but keeps the entry, and
					// leaves mUseSmi true.
					listSmi.clear();
				}
			}
			
			else {
				// mUseSmi ends up reflecting only the last non-VTT entry checked.
				mUseSmi = false;
			}
			
			mListSMI.add(listSmi);
			// subtitlesID counts the entries added by this call, which matches their mListSMI
			// position when the list started empty.
			data.subtitlesID = index;
			resultList.add(data);
			index++;
		}
		
		
		if (mTimeProvider != null) {
			if (resultList.size() > 0) {
				mTimeProvider.onPrepared(MediaTimeProvider.OK, resultList);
			} else {
				mTimeProvider.onPrepared(MediaTimeProvider.NO_DATA, resultList);
			}
		}
	}
}
