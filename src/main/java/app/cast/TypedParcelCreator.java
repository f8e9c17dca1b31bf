/*
 * Builds one of twenty-three cast-related value types from a parcel, with the type picked by the
 * kind passed to the constructor: kinds 0 to 21 each map to one type, and any other kind maps to
 * CastDevice. Every branch of createFromParcel follows the same shape. It gets an end position
 * from c_2.d0 and loops while the parcel position is below it. Each pass takes an int header,
 * whose low 16 bits pick the field, and stores the matching value in a local. After the loop it
 * calls c_2.s with the end and passes the locals to the type's constructor or fields. Nested
 * values are built through the CREATOR of their own type, and newArray must map each kind to the
 * same type that createFromParcel returns.
 */
package app.cast;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.audio.c_2;

import app.media.ParcelableMediaRoute;
import app.support.NullableString;
import app.support.ParcelableCastSettings;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaTrack;

import java.util.ArrayList;

// Reads the cast data types from a parcel; kind selects which type is created.
public final class TypedParcelCreator implements Parcelable.Creator {
    /**
     * Selects the branch in both createFromParcel and newArray. It is the only state the creator
     * holds, and it is fixed at construction, so one instance always produces the same type for
     * its whole life.
     */
    public final int kind;

    /**
     * The value is stored without a range check. Any kind outside 0 to 21, negative ones included,
     * falls into the default branches and yields CastDevice objects and arrays.
     */
    public TypedParcelCreator(int kind) {
        this.kind = kind;
    }

    /**
     * Returns a new object whose fields come from the tagged entries between the current parcel
     * position and the end position from c_2.d0. A field id that never appears leaves its local at
     * the default set before the loop: null for references, 0 or 0.0 for numbers, false for
     * booleans, and -1 for one int in the CastDevice branch. If an id appears twice, the later
     * value overwrites the earlier one because each case is a plain assignment.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Dispatches on the fixed kind. Each case block declares its own locals, so the same names
        // such as end, header and field2 can be reused across cases without clashing.
        switch (this.kind) {
            case 0: {
                // The loop below runs until the parcel position reaches this value. Every read
                // inside the loop moves the position forward, and that movement is what ends the
                // loop.
                int end = c_2.d0(parcel);
                // Fields 2, 3, 5 to 10 and 12 stay null if their ids are missing. The two longs
                // below stay 0.
                String field2 = null;
                String field3 = null;
                String field5 = null;
                String field6 = null;
                String field7 = null;
                String field8 = null;
                String field9 = null;
                String field10 = null;
                String field12 = null;
                LanguageTag languageTag = null;
                long field4 = 0;
                long field11 = 0;
                // Runs as long as data remains before end. Ids can arrive in any order, because
                // each pass handles exactly one header and the switch does not depend on what came
                // before.
                while (parcel.dataPosition() < end) {
                    // The whole int header is passed to each helper below, even though only its
                    // low bits choose the case.
                    int header = parcel.readInt();
                    // Casting to char keeps only the low 16 bits. For example, a header of
                    // 0x00180002 gives 2 and lands in case 2, and the upper bits play no part in
                    // choosing the field.
                    switch ((char) header) {
                        case 2:
                            field2 = c_2.m(parcel, header);
                            break;
                        case 3:
                            field3 = c_2.m(parcel, header);
                            break;
                        case 4:
                            // Ids 4 and 11 are the only longs in this record. All its other scalar
                            // ids are assigned from c_2.m into Strings.
                            field4 = c_2.W(parcel, header);
                            break;
                        case 5:
                            field5 = c_2.m(parcel, header);
                            break;
                        case 6:
                            field6 = c_2.m(parcel, header);
                            break;
                        case 7:
                            field7 = c_2.m(parcel, header);
                            break;
                        case 8:
                            field8 = c_2.m(parcel, header);
                            break;
                        case 9:
                            field9 = c_2.m(parcel, header);
                            break;
                        case 10:
                            field10 = c_2.m(parcel, header);
                            break;
                        case 11:
                            field11 = c_2.W(parcel, header);
                            break;
                        case 12:
                            field12 = c_2.m(parcel, header);
                            break;
                        case 13:
                            // The nested tag is built through LanguageTag.CREATOR. Its result is
                            // cast to LanguageTag here, so the creator must return that type.
                            languageTag = (LanguageTag) c_2.l(parcel, header, LanguageTag.CREATOR);
                            break;
                        // Any id not listed above, such as 1 or 14 here, takes this branch. Its
                        // value is not kept, and the loop carries on with the next header.
                        default:
                            c_2.b0(parcel, header);
                            break;
                    }
                }
                // Runs once after the loop and before the object is built, so the constructor is
                // reached only after this call with end returns.
                c_2.s(parcel, end);
                // Arguments follow id order 2 through 13, with the two longs at positions 3 and
                // 10.
                return new MediaQueueItemData(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, languageTag);
            }
            // This record uses ids 1 and 2, unlike the other kinds shown here, whose ids start at
            // 2.
            case 1: {
                int end = c_2.d0(parcel);
                String field2 = null;
                String field1 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The nested if chain works like a switch on the low 16 bits. An id of 1 goes
                    // to field1, 2 goes to field2, and anything else goes to c_2.b0.
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            c_2.b0(parcel, header);
                        } else {
                            field2 = c_2.m(parcel, header);
                        }
                    } else {
                        field1 = c_2.m(parcel, header);
                    }
                }
                c_2.s(parcel, end);
                // field1 is passed first even though field2 was declared first, so the argument
                // order follows the ids, 1 then 2.
                return new CancelClickListener(field1, field2);
            }
            case 2: {
                int end = c_2.d0(parcel);
                // All three floats default to 0.0f when their ids are absent.
                float field2 = 0.0f;
                float field3 = 0.0f;
                float field4 = 0.0f;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                c_2.b0(parcel, header);
                            } else {
                                // For floats the code calls c_2.j0 with the header and 4, then
                                // reads the float straight from the parcel rather than having a
                                // helper return it.
                                c_2.j0(parcel, header, 4);
                                field4 = parcel.readFloat();
                            }
                        } else {
                            c_2.j0(parcel, header, 4);
                            field3 = parcel.readFloat();
                        }
                    } else {
                        c_2.j0(parcel, header, 4);
                        field2 = parcel.readFloat();
                    }
                }
                c_2.s(parcel, end);
                // Arguments are the floats for ids 2, 3 and 4 in that order.
                return new StatusValue(field2, field3, field4);
            }
            case 3: {
                int end = c_2.d0(parcel);
                // Both halves are StatusValue objects, the same type that kind 2 builds. Either
                // half stays null if its id is missing.
                StatusValue first = null;
                StatusValue second = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            c_2.b0(parcel, header);
                        } else {
                            second = (StatusValue) c_2.l(parcel, header, StatusValue.CREATOR);
                        }
                    } else {
                        // Id 2 fills the first slot and id 3 fills the second, and the constructor
                        // below keeps that order.
                        first = (StatusValue) c_2.l(parcel, header, StatusValue.CREATOR);
                    }
                }
                c_2.s(parcel, end);
                return new ParcelablePair(first, second);
            }
            case 4: {
                int end = c_2.d0(parcel);
                long field2 = 0;
                long field4 = 0;
                String field3 = null;
                // Stays null both when id 6 is absent and when id 6 carries a size of zero.
                String[] field6 = null;
                boolean field5 = false;
                boolean field7 = false;
                boolean field8 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            field2 = c_2.W(parcel, header);
                            break;
                        case 3:
                            field3 = c_2.m(parcel, header);
                            break;
                        case 4:
                            field4 = c_2.W(parcel, header);
                            break;
                        case 5:
                            field5 = c_2.R(parcel, header);
                            break;
                        case 6:
                            // an empty field means a null array
                            int size = c_2.X(parcel, header);
                            // The position is saved after c_2.X returns so the code can jump past
                            // the array's data afterwards.
                            int dataPosition = parcel.dataPosition();
                            if (size == 0) {
                                field6 = null;
                            } else {
                                // createStringArray moves the position by however much it reads.
                                // The next line then sets the position from the saved start and
                                // the size instead.
                                String[] array = parcel.createStringArray();
                                // This places the cursor exactly size bytes after the saved
                                // position, whatever createStringArray consumed. For example, a
                                // saved position of 100 and a size of 24 leave the parcel at 124
                                // for the next header.
                                parcel.setDataPosition(dataPosition + size);
                                field6 = array;
                            }
                            break;
                        case 7:
                            field7 = c_2.R(parcel, header);
                            break;
                        case 8:
                            field8 = c_2.R(parcel, header);
                            break;
                        default:
                            c_2.b0(parcel, header);
                            break;
                    }
                }
                c_2.s(parcel, end);
                // Arguments follow id order 2 to 8: a long, a String, a long, a boolean, the
                // String array and two booleans.
                return new MediaCueRecord(field2, field3, field4, field5, field6, field7, field8);
            }
            case 5: {
                int end = c_2.d0(parcel);
                boolean field2 = false;
                boolean field4 = false;
                String field3 = null;
                // Holds a CancelClickListener, the type kind 1 builds, and stays null without id
                // 5.
                CancelClickListener cancelClickListener = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                if (fieldId != 5) {
                                    c_2.b0(parcel, header);
                                } else {
                                    // The nested value goes through CancelClickListener.CREATOR
                                    // and is cast to that type.
                                    cancelClickListener = (CancelClickListener) c_2.l(parcel, header, CancelClickListener.CREATOR);
                                }
                            } else {
                                field4 = c_2.R(parcel, header);
                            }
                        } else {
                            field3 = c_2.m(parcel, header);
                        }
                    } else {
                        field2 = c_2.R(parcel, header);
                    }
                }
                c_2.s(parcel, end);
                // The constructor takes ids 2, 3, 4 and 5 in order: boolean, String, boolean, then
                // the nested listener.
                return new ParcelableCastMediaInfo(field2, field3, field4, cancelClickListener);
            }
            case 6: {
                int end = c_2.d0(parcel);
                String field2 = null;
                // A boxed Integer, so that leaving out id 4 or sending it with a zero size yields
                // null instead of 0.
                Integer field4 = null;
                String field5 = null;
                long field3 = 0;
                String field6 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                if (fieldId != 5) {
                                    if (fieldId != 6) {
                                        c_2.b0(parcel, header);
                                    } else {
                                        field6 = c_2.m(parcel, header);
                                    }
                                } else {
                                    field5 = c_2.m(parcel, header);
                                }
                            } else {
                                // A size of zero stores null. Any other size calls c_2.h0 with the
                                // size and 4, then reads an int from the parcel and boxes it. For
                                // example, a read of 7 gives Integer 7.
                                int size = c_2.X(parcel, header);
                                if (size == 0) {
                                    field4 = null;
                                } else {
                                    c_2.h0(parcel, size, 4);
                                    field4 = Integer.valueOf(parcel.readInt());
                                }
                            }
                        } else {
                            field3 = c_2.W(parcel, header);
                        }
                    } else {
                        field2 = c_2.m(parcel, header);
                    }
                }
                c_2.s(parcel, end);
                // The id 6 String goes through NullableString.fromString before it reaches
                // MediaError. The other values are passed as they came.
                return new MediaError(field2, field3, field4, field5, NullableString.fromString(field6));
            }
            case 7: {
                int end = c_2.d0(parcel);
                String field2 = null;
                String field4 = null;
                // MediaInfo is the widest nesting point. It holds a SegmentGroup, lists of
                // MediaTrack, MediaCueRecord and MediaQueueItemData, a TextStyleData and a
                // LanguageTag, each built through that type's CREATOR.
                SegmentGroup segmentGroup = null;
                ArrayList mediaTracks = null;
                TextStyleData textStyleData = null;
                String field9 = null;
                ArrayList cueRecords = null;
                ArrayList queueItems = null;
                String field12 = null;
                LanguageTag languageTag = null;
                String field15 = null;
                String field16 = null;
                String field17 = null;
                String field18 = null;
                long field6 = 0;
                long field14 = 0;
                // The only int in this record, assigned from c_2.U, and 0 when id 3 is missing.
                int field3 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            field2 = c_2.m(parcel, header);
                            break;
                        case 3:
                            field3 = c_2.U(parcel, header);
                            break;
                        case 4:
                            field4 = c_2.m(parcel, header);
                            break;
                        case 5:
                            segmentGroup = (SegmentGroup) c_2.l(parcel, header, SegmentGroup.CREATOR);
                            break;
                        case 6:
                            field6 = c_2.W(parcel, header);
                            break;
                        case 7:
                            // Lists are returned as raw ArrayLists. The element type comes only
                            // from the CREATOR passed in, here MediaTrack.CREATOR.
                            mediaTracks = c_2.r(parcel, header, MediaTrack.CREATOR);
                            break;
                        case 8:
                            textStyleData = (TextStyleData) c_2.l(parcel, header, TextStyleData.CREATOR);
                            break;
                        case 9:
                            field9 = c_2.m(parcel, header);
                            break;
                        case 10:
                            cueRecords = c_2.r(parcel, header, MediaCueRecord.CREATOR);
                            break;
                        case 11:
                            // Queue items use the MediaQueueItemData creator, the same type kind 0
                            // builds.
                            queueItems = c_2.r(parcel, header, MediaQueueItemData.CREATOR);
                            break;
                        case 12:
                            field12 = c_2.m(parcel, header);
                            break;
                        case 13:
                            languageTag = (LanguageTag) c_2.l(parcel, header, LanguageTag.CREATOR);
                            break;
                        case 14:
                            field14 = c_2.W(parcel, header);
                            break;
                        case 15:
                            field15 = c_2.m(parcel, header);
                            break;
                        case 16:
                            field16 = c_2.m(parcel, header);
                            break;
                        case 17:
                            field17 = c_2.m(parcel, header);
                            break;
                        case 18:
                            field18 = c_2.m(parcel, header);
                            break;
                        default:
                            c_2.b0(parcel, header);
                            break;
                    }
                }
                c_2.s(parcel, end);
                // Seventeen arguments in id order 2 through 18. Ids 5, 7, 8, 10, 11 and 13 carry
                // the nested objects and lists.
                return new MediaInfo(field2, field3, field4, segmentGroup, field6, mediaTracks, textStyleData, field9, cueRecords, queueItems, field12, languageTag, field14, field15, field16, field17, field18);
            }
            case 8: {
                int end = c_2.d0(parcel);
                // Two longs then two booleans, all defaulting to 0 or false.
                long field2 = 0;
                long field3 = 0;
                boolean field4 = false;
                boolean field5 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                if (fieldId != 5) {
                                    c_2.b0(parcel, header);
                                } else {
                                    field5 = c_2.R(parcel, header);
                                }
                            } else {
                                field4 = c_2.R(parcel, header);
                            }
                        } else {
                            field3 = c_2.W(parcel, header);
                        }
                    } else {
                        field2 = c_2.W(parcel, header);
                    }
                }
                c_2.s(parcel, end);
                // Arguments follow id order 2 to 5.
                return new LiveSeekableRange(field2, field3, field4, field5);
            }
            case 9: {
                int end = c_2.d0(parcel);
                // Ids 2, 3 and 6 are longs. Ids 4 and 5 are Strings.
                long field2 = 0;
                long field3 = 0;
                long field6 = 0;
                String field4 = null;
                String field5 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                if (fieldId != 5) {
                                    if (fieldId != 6) {
                                        c_2.b0(parcel, header);
                                    } else {
                                        field6 = c_2.W(parcel, header);
                                    }
                                } else {
                                    field5 = c_2.m(parcel, header);
                                }
                            } else {
                                field4 = c_2.m(parcel, header);
                            }
                        } else {
                            field3 = c_2.W(parcel, header);
                        }
                    } else {
                        field2 = c_2.W(parcel, header);
                    }
                }
                c_2.s(parcel, end);
                // The constructor takes the id 6 long third, ahead of the id 4 and id 5 Strings,
                // so the argument order here is not the id order. Reordering these arguments would
                // silently swap values of the same type.
                return new AdBreakStatus(field2, field3, field6, field4, field5);
            }
            case 10: {
                int end = c_2.d0(parcel);
                MediaInfo mediaInfo = null;
                CueHolder cueHolder = null;
                // A boxed Boolean with three outcomes: null when id 4 is missing or has a zero
                // size, otherwise true or false.
                Boolean field4 = null;
                long field5 = 0;
                double field6 = 0.0d;
                long[] field7 = null;
                String field8 = null;
                String field9 = null;
                String field10 = null;
                String field11 = null;
                String field12 = null;
                long field13 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            mediaInfo = (MediaInfo) c_2.l(parcel, header, MediaInfo.CREATOR);
                            break;
                        case 3:
                            cueHolder = (CueHolder) c_2.l(parcel, header, CueHolder.CREATOR);
                            break;
                        case 4:
                            // After c_2.h0 is called with the size and 4, any nonzero int read
                            // gives TRUE. For example, 1 gives TRUE and 0 gives FALSE, while a
                            // zero size skips the read and leaves null.
                            int size = c_2.X(parcel, header);
                            if (size == 0) {
                                field4 = null;
                            } else {
                                c_2.h0(parcel, size, 4);
                                field4 = Boolean.valueOf(parcel.readInt() != 0);
                            }
                            break;
                        case 5:
                            field5 = c_2.W(parcel, header);
                            break;
                        case 6:
                            // The double from c_2.S keeps 0.0 when id 6 is absent.
                            field6 = c_2.S(parcel, header);
                            break;
                        case 7:
                            // A long array assigned from c_2.k, left null without id 7.
                            field7 = c_2.k(parcel, header);
                            break;
                        case 8:
                            field8 = c_2.m(parcel, header);
                            break;
                        case 9:
                            field9 = c_2.m(parcel, header);
                            break;
                        case 10:
                            field10 = c_2.m(parcel, header);
                            break;
                        case 11:
                            field11 = c_2.m(parcel, header);
                            break;
                        case 12:
                            field12 = c_2.m(parcel, header);
                            break;
                        case 13:
                            field13 = c_2.W(parcel, header);
                            break;
                        default:
                            c_2.b0(parcel, header);
                            break;
                    }
                }
                c_2.s(parcel, end);
                // Only the id 8 String goes through NullableString.fromString. Ids 9 to 12 are
                // passed unchanged.
                return new LoadRequestData(mediaInfo, cueHolder, field4, field5, field6, field7, NullableString.fromString(field8), field9, field10, field11, field12, field13);
            }
            case 11: {
                int end = c_2.d0(parcel);
                int field4 = 0;
                // A list of ParcelableMediaRoute built through that type's CREATOR, null when id 2
                // is absent.
                ArrayList mediaRoutes = null;
                Bundle bundle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                c_2.b0(parcel, header);
                            } else {
                                field4 = c_2.U(parcel, header);
                            }
                        } else {
                            // The Bundle comes from c_2.i without a creator, because Bundle is a
                            // platform type.
                            bundle = c_2.i(parcel, header);
                        }
                    } else {
                        mediaRoutes = c_2.r(parcel, header, ParcelableMediaRoute.CREATOR);
                    }
                }
                c_2.s(parcel, end);
                // The constructor order is list, Bundle, int, which matches ids 2, 3 and 4.
                return new SegmentGroup(mediaRoutes, bundle, field4);
            }
            case 12: {
                int end = c_2.d0(parcel);
                int field2 = 0;
                String field3 = null;
                // Holds SegmentGroup objects, the type kind 11 builds, so a QueueSummary can carry
                // several route groups.
                ArrayList segmentGroups = null;
                ArrayList mediaRoutes = null;
                double field6 = 0.0d;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                if (fieldId != 5) {
                                    if (fieldId != 6) {
                                        c_2.b0(parcel, header);
                                    } else {
                                        field6 = c_2.S(parcel, header);
                                    }
                                } else {
                                    mediaRoutes = c_2.r(parcel, header, ParcelableMediaRoute.CREATOR);
                                }
                            } else {
                                segmentGroups = c_2.r(parcel, header, SegmentGroup.CREATOR);
                            }
                        } else {
                            field3 = c_2.m(parcel, header);
                        }
                    } else {
                        field2 = c_2.U(parcel, header);
                    }
                }
                c_2.s(parcel, end);
                // QueueSummary is built with its no-arg constructor and filled field by field
                // after the loop. All five fields are assigned, including the ones whose ids never
                // appeared, which keep their defaults.
                QueueSummary queueSummary = new QueueSummary();
                queueSummary.type = field2;
                queueSummary.label = field3;
                queueSummary.segmentGroups = segmentGroups;
                queueSummary.mediaRoutes = mediaRoutes;
                queueSummary.value = field6;
                return queueSummary;
            }
            case 13: {
                int end = c_2.d0(parcel);
                int field4 = 0;
                long field10 = 0;
                int field7 = 0;
                int field9 = 0;
                String field2 = null;
                String field3 = null;
                String field5 = null;
                // The QueueSummary built by kind 12's logic, stored through QueueSummary.CREATOR.
                // It stays null without id 6.
                QueueSummary queueSummary = null;
                ArrayList queueItems = null;
                boolean field11 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            field2 = c_2.m(parcel, header);
                            break;
                        case 3:
                            field3 = c_2.m(parcel, header);
                            break;
                        case 4:
                            field4 = c_2.U(parcel, header);
                            break;
                        case 5:
                            field5 = c_2.m(parcel, header);
                            break;
                        case 6:
                            queueSummary = (QueueSummary) c_2.l(parcel, header, QueueSummary.CREATOR);
                            break;
                        case 7:
                            field7 = c_2.U(parcel, header);
                            break;
                        case 8:
                            // Items here are PlaybackParams2 objects, the type kind 14 builds,
                            // rather than the MediaQueueItemData that MediaInfo lists.
                            queueItems = c_2.r(parcel, header, PlaybackParams2.CREATOR);
                            break;
                        case 9:
                            field9 = c_2.U(parcel, header);
                            break;
                        case 10:
                            field10 = c_2.W(parcel, header);
                            break;
                        case 11:
                            field11 = c_2.R(parcel, header);
                            break;
                        default:
                            c_2.b0(parcel, header);
                            break;
                    }
                }
                c_2.s(parcel, end);
                // Like QueueSummary, CueHolder is filled by direct field assignment. All ten
                // fields are set from ids 2 to 11 in order.
                CueHolder cueHolder = new CueHolder();
                cueHolder.id = field2;
                cueHolder.entity = field3;
                cueHolder.type = field4;
                cueHolder.name = field5;
                cueHolder.summary = queueSummary;
                cueHolder.mode = field7;
                cueHolder.items = queueItems;
                cueHolder.index = field9;
                cueHolder.time = field10;
                cueHolder.flag = field11;
                return cueHolder;
            }
            case 14: {
                int end = c_2.d0(parcel);
                String field9 = null;
                // Each PlaybackParams2 carries its own MediaInfo, so a list of these nests a full
                // MediaInfo per item.
                MediaInfo mediaInfo = null;
                long[] field8 = null;
                double field5 = 0.0d;
                double field6 = 0.0d;
                double field7 = 0.0d;
                int field3 = 0;
                boolean field4 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            mediaInfo = (MediaInfo) c_2.l(parcel, header, MediaInfo.CREATOR);
                            break;
                        case 3:
                            field3 = c_2.U(parcel, header);
                            break;
                        case 4:
                            field4 = c_2.R(parcel, header);
                            break;
                        case 5:
                            field5 = c_2.S(parcel, header);
                            break;
                        case 6:
                            field6 = c_2.S(parcel, header);
                            break;
                        case 7:
                            field7 = c_2.S(parcel, header);
                            break;
                        case 8:
                            field8 = c_2.k(parcel, header);
                            break;
                        case 9:
                            field9 = c_2.m(parcel, header);
                            break;
                        default:
                            c_2.b0(parcel, header);
                            break;
                    }
                }
                c_2.s(parcel, end);
                // Arguments follow id order 2 to 9: MediaInfo, int, boolean, three doubles, the
                // long array and a String.
                return new PlaybackParams2(mediaInfo, field3, field4, field5, field6, field7, field8, field9);
            }
            case 15: {
                int end = c_2.d0(parcel);
                MediaInfo mediaInfo = null;
                long[] field12 = null;
                String field15 = null;
                ArrayList queueItems = null;
                AdBreakStatus adBreakStatus = null;
                ChannelInfo channelInfo = null;
                LiveSeekableRange liveSeekableRange = null;
                CueHolder cueHolder = null;
                // ExtendedQueue handles ids 2 to 22, twenty-one fields in all, each with its own
                // case.
                int field4 = 0;
                int field6 = 0;
                int field7 = 0;
                boolean field11 = false;
                int field13 = 0;
                int field14 = 0;
                int field16 = 0;
                boolean field18 = false;
                double field5 = 0.0d;
                double field10 = 0.0d;
                long field3 = 0;
                long field8 = 0;
                long field9 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            mediaInfo = (MediaInfo) c_2.l(parcel, header, MediaInfo.CREATOR);
                            break;
                        case 3:
                            field3 = c_2.W(parcel, header);
                            break;
                        case 4:
                            field4 = c_2.U(parcel, header);
                            break;
                        case 5:
                            field5 = c_2.S(parcel, header);
                            break;
                        case 6:
                            field6 = c_2.U(parcel, header);
                            break;
                        case 7:
                            field7 = c_2.U(parcel, header);
                            break;
                        case 8:
                            field8 = c_2.W(parcel, header);
                            break;
                        case 9:
                            field9 = c_2.W(parcel, header);
                            break;
                        case 10:
                            field10 = c_2.S(parcel, header);
                            break;
                        case 11:
                            field11 = c_2.R(parcel, header);
                            break;
                        case 12:
                            field12 = c_2.k(parcel, header);
                            break;
                        case 13:
                            field13 = c_2.U(parcel, header);
                            break;
                        case 14:
                            field14 = c_2.U(parcel, header);
                            break;
                        case 15:
                            field15 = c_2.m(parcel, header);
                            break;
                        case 16:
                            field16 = c_2.U(parcel, header);
                            break;
                        case 17:
                            // The id 17 list uses the PlaybackParams2 creator, the same element
                            // type CueHolder holds.
                            queueItems = c_2.r(parcel, header, PlaybackParams2.CREATOR);
                            break;
                        case 18:
                            field18 = c_2.R(parcel, header);
                            break;
                        case 19:
                            // Ids 19 to 22 nest the types built by kinds 9, 21, 8 and 13, each
                            // through its own CREATOR and cast to that type.
                            adBreakStatus = (AdBreakStatus) c_2.l(parcel, header, AdBreakStatus.CREATOR);
                            break;
                        case 20:
                            channelInfo = (ChannelInfo) c_2.l(parcel, header, ChannelInfo.CREATOR);
                            break;
                        case 21:
                            liveSeekableRange = (LiveSeekableRange) c_2.l(parcel, header, LiveSeekableRange.CREATOR);
                            break;
                        case 22:
                            cueHolder = (CueHolder) c_2.l(parcel, header, CueHolder.CREATOR);
                            break;
                        default:
                            c_2.b0(parcel, header);
                            break;
                    }
                }
                c_2.s(parcel, end);
                // Twenty-one arguments in id order 2 through 22. A mix-up among the many ints and
                // longs would not be caught by the compiler.
                return new ExtendedQueue(mediaInfo, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field16, queueItems, field18, adBreakStatus, channelInfo, liveSeekableRange, cueHolder);
            }
            case 16: {
                int end = c_2.d0(parcel);
                long field2 = 0;
                int field3 = 0;
                String field4 = null;
                String field5 = null;
                String field6 = null;
                String field7 = null;
                String field10 = null;
                // A raw list assigned from c_2.n, which takes no CREATOR, unlike the object lists
                // elsewhere.
                ArrayList field9 = null;
                int field8 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            field2 = c_2.W(parcel, header);
                            break;
                        case 3:
                            field3 = c_2.U(parcel, header);
                            break;
                        case 4:
                            field4 = c_2.m(parcel, header);
                            break;
                        case 5:
                            field5 = c_2.m(parcel, header);
                            break;
                        case 6:
                            field6 = c_2.m(parcel, header);
                            break;
                        case 7:
                            field7 = c_2.m(parcel, header);
                            break;
                        case 8:
                            field8 = c_2.U(parcel, header);
                            break;
                        case 9:
                            field9 = c_2.n(parcel, header);
                            break;
                        case 10:
                            field10 = c_2.m(parcel, header);
                            break;
                        default:
                            c_2.b0(parcel, header);
                            break;
                    }
                }
                c_2.s(parcel, end);
                // The last argument, id 10, goes through NullableString.fromString. Ids 2 to 9 are
                // passed as they came.
                return new MediaTrack(field2, field3, field4, field5, field6, field7, field8, field9, NullableString.fromString(field10));
            }
            case 17: {
                int end = c_2.d0(parcel);
                String field2 = null;
                String field3 = null;
                ArrayList field5 = null;
                String field6 = null;
                Uri uri = null;
                String field8 = null;
                String field9 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            field2 = c_2.m(parcel, header);
                            break;
                        case 3:
                            field3 = c_2.m(parcel, header);
                            break;
                        case 4:
                            c_2.r(parcel, header, ParcelableMediaRoute.CREATOR);
                            break;
                        case 5:
                            field5 = c_2.n(parcel, header);
                            break;
                        case 6:
                            field6 = c_2.m(parcel, header);
                            break;
                        case 7:
                            // The Uri is built through the platform's Uri.CREATOR and cast to Uri.
                            uri = (Uri) c_2.l(parcel, header, Uri.CREATOR);
                            break;
                        case 8:
                            field8 = c_2.m(parcel, header);
                            break;
                        case 9:
                            field9 = c_2.m(parcel, header);
                            break;
                        default:
                            c_2.b0(parcel, header);
                            break;
                    }
                }
                c_2.s(parcel, end);
                // The constructor receives the values stored from ids 2, 3, 5, 6, 7, 8 and 9, in
                // that order.
                return new AudioState(field2, field3, field5, field6, uri, field8, field9);
            }
            case 18: {
                int end = c_2.d0(parcel);
                // LoadRequestData is the kind 10 type. Through it, this record can contain a
                // MediaInfo and a CueHolder, and through the CueHolder a QueueSummary and
                // PlaybackParams2 items.
                LoadRequestData loadRequestData = null;
                String field3 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            c_2.b0(parcel, header);
                        } else {
                            field3 = c_2.m(parcel, header);
                        }
                    } else {
                        loadRequestData = (LoadRequestData) c_2.l(parcel, header, LoadRequestData.CREATOR);
                    }
                }
                c_2.s(parcel, end);
                // The id 3 String goes through NullableString.fromString, and the nested request
                // is passed unchanged.
                return new LoadRequestInfo(loadRequestData, NullableString.fromString(field3));
            }
            case 19: {
                int end = c_2.d0(parcel);
                int field3 = 0;
                int field4 = 0;
                int field5 = 0;
                int field6 = 0;
                int field7 = 0;
                int field8 = 0;
                int field9 = 0;
                int field11 = 0;
                int field12 = 0;
                // The single float sits at id 2. Ids 3 to 9, 11 and 12 are ints, and ids 10 and 13
                // are Strings.
                float field2 = 0.0f;
                String field10 = null;
                String field13 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            // Same float pattern as kind 2: c_2.j0 with the header and 4, then a
                            // direct readFloat.
                            c_2.j0(parcel, header, 4);
                            field2 = parcel.readFloat();
                            break;
                        case 3:
                            field3 = c_2.U(parcel, header);
                            break;
                        case 4:
                            field4 = c_2.U(parcel, header);
                            break;
                        case 5:
                            field5 = c_2.U(parcel, header);
                            break;
                        case 6:
                            field6 = c_2.U(parcel, header);
                            break;
                        case 7:
                            field7 = c_2.U(parcel, header);
                            break;
                        case 8:
                            field8 = c_2.U(parcel, header);
                            break;
                        case 9:
                            field9 = c_2.U(parcel, header);
                            break;
                        case 10:
                            field10 = c_2.m(parcel, header);
                            break;
                        case 11:
                            field11 = c_2.U(parcel, header);
                            break;
                        case 12:
                            field12 = c_2.U(parcel, header);
                            break;
                        case 13:
                            field13 = c_2.m(parcel, header);
                            break;
                        default:
                            c_2.b0(parcel, header);
                            break;
                    }
                }
                c_2.s(parcel, end);
                // Twelve arguments in id order 2 through 13.
                return new TextStyleData(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13);
            }
            case 20: {
                int end = c_2.d0(parcel);
                String field2 = null;
                String field3 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // This chain checks for id 2 first and then tests id 3 with a negation, but
                    // the outcome is the same as the other branches: 2 and 3 are kept and anything
                    // else goes to c_2.b0.
                    if (fieldId == 2) {
                        field2 = c_2.m(parcel, header);
                    } else if (fieldId != 3) {
                        c_2.b0(parcel, header);
                    } else {
                        field3 = c_2.m(parcel, header);
                    }
                }
                c_2.s(parcel, end);
                // The constructor takes the id 2 String and then the id 3 String.
                return new LanguageTag(field2, field3);
            }
            case 21: {
                int end = c_2.d0(parcel);
                // Three ints for ids 2, 3 and 4, each 0 if missing.
                int field2 = 0;
                int field3 = 0;
                int field4 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                c_2.b0(parcel, header);
                            } else {
                                field4 = c_2.U(parcel, header);
                            }
                        } else {
                            field3 = c_2.U(parcel, header);
                        }
                    } else {
                        field2 = c_2.U(parcel, header);
                    }
                }
                c_2.s(parcel, end);
                return new ChannelInfo(field2, field3, field4);
            }
            // Taken for every kind outside 0 to 21. CastDevice is therefore also the result for an
            // unexpected kind, not only for a deliberate one.
            default: {
                int end = c_2.d0(parcel);
                int field7 = 0;
                String field2 = null;
                String field3 = null;
                String field4 = null;
                String field5 = null;
                String field6 = null;
                ArrayList mediaRoutes = null;
                String field11 = null;
                String field12 = null;
                String field14 = null;
                byte[] field15 = null;
                String field16 = null;
                ParcelableCastSettings castSettings = null;
                int field9 = 0;
                int field13 = 0;
                boolean field17 = false;
                // Unlike every other int in this file, this one starts at -1, so a parcel without
                // id 10 gives CastDevice -1 there instead of 0.
                int field10 = -1;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            field2 = c_2.m(parcel, header);
                            break;
                        case 3:
                            field3 = c_2.m(parcel, header);
                            break;
                        case 4:
                            field4 = c_2.m(parcel, header);
                            break;
                        case 5:
                            field5 = c_2.m(parcel, header);
                            break;
                        case 6:
                            field6 = c_2.m(parcel, header);
                            break;
                        case 7:
                            field7 = c_2.U(parcel, header);
                            break;
                        case 8:
                            // The id 8 list uses ParcelableMediaRoute.CREATOR, the same element
                            // type as SegmentGroup and QueueSummary.
                            mediaRoutes = c_2.r(parcel, header, ParcelableMediaRoute.CREATOR);
                            break;
                        case 9:
                            field9 = c_2.U(parcel, header);
                            break;
                        case 10:
                            field10 = c_2.U(parcel, header);
                            break;
                        case 11:
                            field11 = c_2.m(parcel, header);
                            break;
                        case 12:
                            field12 = c_2.m(parcel, header);
                            break;
                        case 13:
                            field13 = c_2.U(parcel, header);
                            break;
                        case 14:
                            field14 = c_2.m(parcel, header);
                            break;
                        case 15:
                            // an empty field means a null array
                            int size = c_2.X(parcel, header);
                            // Saved so the position can be reset to exactly size bytes past it
                            // after the array is read. For example, a start of 200 and a size of
                            // 12 leave the cursor at 212.
                            int dataPosition = parcel.dataPosition();
                            if (size == 0) {
                                field15 = null;
                            } else {
                                // createByteArray moves the position by its own amount. The next
                                // line overrides that with the saved start plus size.
                                byte[] bytes = parcel.createByteArray();
                                parcel.setDataPosition(dataPosition + size);
                                field15 = bytes;
                            }
                            break;
                        case 16:
                            field16 = c_2.m(parcel, header);
                            break;
                        case 17:
                            field17 = c_2.R(parcel, header);
                            break;
                        case 18:
                            // Built through ParcelableCastSettings.CREATOR and cast to that type.
                            // It stays null without id 18.
                            castSettings = (ParcelableCastSettings) c_2.l(parcel, header, ParcelableCastSettings.CREATOR);
                            break;
                        default:
                            c_2.b0(parcel, header);
                            break;
                    }
                }
                c_2.s(parcel, end);
                // Seventeen arguments in id order 2 through 18. The byte array at id 15 is null
                // both when the id is absent and when its size is zero.
                return new CastDevice(field2, field3, field4, field5, field6, field7, mediaRoutes, field9, field10, field11, field12, field13, field14, field15, field16, field17, castSettings);
            }
        }
    }

    /**
     * Allocates an empty array of length i whose element type must match what createFromParcel
     * returns for the same kind. Otherwise the objects it builds could not be stored in the array.
     */
    @Override
    public final Object[] newArray(int i) {
        // The case order mirrors createFromParcel exactly. Adding or renumbering a kind means
        // changing both switches together.
        switch (this.kind) {
            case 0:
                return new MediaQueueItemData[i];
            case 1:
                return new CancelClickListener[i];
            case 2:
                return new StatusValue[i];
            case 3:
                return new ParcelablePair[i];
            case 4:
                return new MediaCueRecord[i];
            case 5:
                return new ParcelableCastMediaInfo[i];
            case 6:
                return new MediaError[i];
            case 7:
                return new MediaInfo[i];
            case 8:
                return new LiveSeekableRange[i];
            case 9:
                return new AdBreakStatus[i];
            case 10:
                return new LoadRequestData[i];
            case 11:
                return new SegmentGroup[i];
            case 12:
                return new QueueSummary[i];
            case 13:
                return new CueHolder[i];
            case 14:
                return new PlaybackParams2[i];
            case 15:
                return new ExtendedQueue[i];
            case 16:
                return new MediaTrack[i];
            case 17:
                return new AudioState[i];
            case 18:
                return new LoadRequestInfo[i];
            case 19:
                return new TextStyleData[i];
            case 20:
                return new LanguageTag[i];
            case 21:
                return new ChannelInfo[i];
            // Matches the default branch of createFromParcel, so any out-of-range kind gives a
            // CastDevice array.
            default:
                return new CastDevice[i];
        }
    }
}
