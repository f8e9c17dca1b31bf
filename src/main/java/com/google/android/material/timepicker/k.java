/*
 * Rebuilds objects from Android Parcels for thirty parcelable types through a single
 * Parcelable.Creator. The int given to the constructor chooses the type, and createFromParcel and
 * newArray both switch on that value, so one instance always yields one type and arrays of that
 * same type. Values 0 to 28 each name a type, and every other value falls to the default branch. A
 * few branches read the parcel by position or pass it straight to the target's constructor. Most
 * walk a field-tagged region instead: they take an end position, read an int header per field,
 * dispatch on the header's low 16 bits, keep defaults for fields that never appear, and then build
 * the object.
 */
package com.google.android.material.timepicker;

import android.accounts.Account;
import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.IResultReceiver;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.cast.framework.media.a_2;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BinderWrapper;

import androidx.media3.common.audio.c_2;

import app.cast.AudioState;
import app.cast.ParcelableCastMediaInfo;
import app.cast.ParcelablePair;

import com.vhall.android.exoplayer2.source.t;
import com.vhall.android.exoplayer2.source.u_2;

import loader.ParcelableLoaderInfo;
import loader.ParcelableLoaderState;

import signin.ParcelableGoogleSignInOption;

import mediaroute.ParcelableMediaRouteState;

import castoptions.ParcelableCastOptions;

import session.ParcelableCastSession;

import result.BinderResultReceiver;
import result.ParcelableResultHolder;
import result.ResultReceiverConstants;

import caststatus.ParcelableCastSettings;
import caststatus.ParcelableCastStatus;
import caststatus.ParcelableCastTextHolder;

import action.ParcelableCastCallback;
import action.ParcelableCastListener;
import action.ParcelableCastRequest;
import action.ParcelableNamedAction;
import action.ParcelablePendingAction;

import route.ParcelableMediaRoute;

import media.ParcelableMediaAction;
import media.ParcelableMediaInfoState;
import media.ParcelableMediaItem;
import media.ParcelableMediaQueue;
import media.ParcelableMediaQueueItem;
import media.ParcelableMediaSession;
import media.ParcelableMediaStatus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the raw Parcelable.Creator, so the two methods return Object and Object[]; the result
 * has to be cast to the type that matches the index. The only state is the final index, so an
 * instance does not change between reads.
 */
public final class k implements Parcelable.Creator {
    // Selects which parcelable type this creator builds.
    public final int type;

    /**
     * The index is not range-checked. Any value outside 0 to 28, negative ones included, is
     * accepted and selects the default type in both methods.
     */
    public k(int type) {
        this.type = type;
    }

    /**
     * Reads from the parcel's current position and returns a new instance of the type chosen by
     * this.type. In the tagged branches the loop runs only while dataPosition is below end, so it
     * finishes once the reads in the loop have carried the position up to that bound.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The case numbers here must match those in newArray. If a case were added to only one
        // method, the creator would build one type but allocate arrays of another.
        switch (this.type) {
            case 0: {
                // Parcel reads are positional, so these four reads alone fix the layout: hour,
                // then minute, selection and format, with no tags or lengths. A parcel laid out in
                // another order would give swapped values without any error.
                int hour = parcel.readInt();
                int minute = parcel.readInt();
                int selection = parcel.readInt();
                int format = parcel.readInt();
                return new TimeModel(hour, minute, selection, format);
            }
            case 1:
                // For branches 1 to 4 and branch 8, the whole parcel goes to the target's
                // constructor, and this method reads nothing itself.
                return new t(parcel);
            case 2:
                return new u_2(parcel);
            case 3:
                return new ParcelableLoaderState(parcel);
            case 4:
                return new ParcelableLoaderInfo(parcel);
            case 5: {
                // end bounds this object's tagged region. Because each header picks its own slot,
                // fields may arrive in any order, and a field that appears twice keeps the value
                // from its last occurrence.
                int end = c_2.d0(parcel);
                // Each local keeps this default until its field id turns up, so an absent field
                // reaches the constructor as 0, null or false.
                long longValue = 0;
                int intValue = 0;
                String firstString = null;
                String secondString = null;
                String thirdString = null;
                String fourthString = null;
                Uri uri = null;
                String fifthString = null;
                String sixthString = null;
                ArrayList scopes = null;
                String seventhString = null;
                String eighthString = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The char cast keeps the header's low 16 bits as the field id. For example, a
                    // header of 0x00080006 selects case 6, while the full header is still passed
                    // to the c_2 call that reads the value.
                    switch ((char) header) {
                        case 1:
                            intValue = c_2.U(parcel, header);
                            break;
                        case 2:
                            firstString = c_2.m(parcel, header);
                            break;
                        case 3:
                            secondString = c_2.m(parcel, header);
                            break;
                        case 4:
                            thirdString = c_2.m(parcel, header);
                            break;
                        case 5:
                            fourthString = c_2.m(parcel, header);
                            break;
                        case 6:
                            uri = (Uri) c_2.l(parcel, header, Uri.CREATOR);
                            break;
                        case 7:
                            fifthString = c_2.m(parcel, header);
                            break;
                        // Field ids 8, 9, 10 and 12 are written as the char escapes '\b', '\t',
                        // '\n' and '\f'. They are plain numbers here, just like the 11 written
                        // beside them.
                        case '\b':
                            longValue = c_2.W(parcel, header);
                            break;
                        case '\t':
                            sixthString = c_2.m(parcel, header);
                            break;
                        case '\n':
                            scopes = c_2.r(parcel, header, Scope.CREATOR);
                            break;
                        case 11:
                            seventhString = c_2.m(parcel, header);
                            break;
                        case '\f':
                            eighthString = c_2.m(parcel, header);
                            break;
                        // Any id without a case, such as 0 or anything above 12, goes to c_2.b0
                        // together with its header instead of being stored.
                        default:
                            c_2.b0(parcel, header);
                            break;
                    }
                }
                // Runs once the loop has exited and before the object is built, with the same end
                // bound used by the loop.
                c_2.s(parcel, end);
                // The arguments follow field ids 1 to 12 in order. Adding a field therefore means
                // a new case, a new local with a default, and a new argument in the matching slot.
                return new GoogleSignInAccount(intValue, firstString, secondString, thirdString, fourthString, uri, fifthString, longValue, sixthString, scopes, seventhString, eighthString);
            }
            // Field ids 1 to 10 are handled. Field 9 arrives as a list of
            // ParcelableGoogleSignInOption and is turned into a map below.
            case 6: {
                int end = c_2.d0(parcel);
                ArrayList scopes = null;
                Account account = null;
                String firstString = null;
                String secondString = null;
                String thirdString = null;
                int intValue = 0;
                boolean firstFlag = false;
                boolean secondFlag = false;
                boolean thirdFlag = false;
                ArrayList extensions = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            intValue = c_2.U(parcel, header);
                            break;
                        case 2:
                            scopes = c_2.r(parcel, header, Scope.CREATOR);
                            break;
                        case 3:
                            account = (Account) c_2.l(parcel, header, Account.CREATOR);
                            break;
                        case 4:
                            firstFlag = c_2.R(parcel, header);
                            break;
                        case 5:
                            secondFlag = c_2.R(parcel, header);
                            break;
                        case 6:
                            thirdFlag = c_2.R(parcel, header);
                            break;
                        case 7:
                            firstString = c_2.m(parcel, header);
                            break;
                        case '\b':
                            secondString = c_2.m(parcel, header);
                            break;
                        case '\t':
                            extensions = c_2.r(parcel, header, ParcelableGoogleSignInOption.CREATOR);
                            break;
                        case '\n':
                            thirdString = c_2.m(parcel, header);
                            break;
                        default:
                            c_2.b0(parcel, header);
                            break;
                    }
                }
                c_2.s(parcel, end);
                // The creator is read but not used.
                Object creator = GoogleSignInOptions.CREATOR;
                // Each extension is keyed by its getType() value. HashMap.put replaces an equal
                // key, so of two extensions with the same type only the later one remains. A
                // missing field 9 gives an empty map rather than null.
                HashMap extensionMap = new HashMap();
                if (extensions != null) {
                    for (ParcelableGoogleSignInOption extension : (ArrayList<ParcelableGoogleSignInOption>) extensions) {
                        extensionMap.put(extension.getType(), extension);
                    }
                }
                // The arguments follow field ids 1 to 10, with the map built from field 9 passed
                // in field 9's slot.
                return new GoogleSignInOptions(intValue, scopes, account, firstFlag, secondFlag, thirdFlag, firstString, secondString, extensionMap, thirdString);
            }
            // Three fields: ints at ids 1 and 2, and a Bundle at id 3, passed to the constructor
            // in that order.
            case 7: {
                int end = c_2.d0(parcel);
                Bundle bundle = null;
                int firstInt = 0;
                int secondInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        firstInt = c_2.U(parcel, header);
                    } else if (field == 2) {
                        secondInt = c_2.U(parcel, header);
                    } else if (field != 3) {
                        c_2.b0(parcel, header);
                    } else {
                        bundle = c_2.i(parcel, header);
                    }
                }
                c_2.s(parcel, end);
                return new ParcelableGoogleSignInOption(firstInt, secondInt, bundle);
            }
            case 8:
                return new ParcelableMediaRouteState(parcel);
            // Field ids 2 to 16 are handled. Id 1 has no case and goes to the default branch with
            // any other unknown id.
            case 9: {
                int end = c_2.d0(parcel);
                String stringValue = null;
                ArrayList firstList = null;
                ParcelableCastMediaInfo mediaInfo = null;
                a_2 mediaOptions = null;
                ArrayList secondList = null;
                double doubleValue = 0.0d;
                int intValue = 0;
                boolean firstFlag = false;
                boolean secondFlag = false;
                boolean thirdFlag = false;
                boolean fourthFlag = false;
                boolean fifthFlag = false;
                boolean sixthFlag = false;
                boolean seventhFlag = false;
                boolean eighthFlag = false;
                // This branch has fifteen value slots, eight of them booleans, so an absent flag
                // simply stays false.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            stringValue = c_2.m(parcel, header);
                            break;
                        case 3:
                            firstList = c_2.n(parcel, header);
                            break;
                        case 4:
                            firstFlag = c_2.R(parcel, header);
                            break;
                        case 5:
                            mediaInfo = (ParcelableCastMediaInfo) c_2.l(parcel, header, ParcelableCastMediaInfo.CREATOR);
                            break;
                        case 6:
                            secondFlag = c_2.R(parcel, header);
                            break;
                        case 7:
                            mediaOptions = (a_2) c_2.l(parcel, header, a_2.CREATOR);
                            break;
                        case '\b':
                            thirdFlag = c_2.R(parcel, header);
                            break;
                        case '\t':
                            doubleValue = c_2.S(parcel, header);
                            break;
                        case '\n':
                            fourthFlag = c_2.R(parcel, header);
                            break;
                        case 11:
                            fifthFlag = c_2.R(parcel, header);
                            break;
                        case '\f':
                            sixthFlag = c_2.R(parcel, header);
                            break;
                        case '\r':
                            secondList = c_2.n(parcel, header);
                            break;
                        case 14:
                            seventhFlag = c_2.R(parcel, header);
                            break;
                        case 15:
                            intValue = c_2.U(parcel, header);
                            break;
                        case 16:
                            eighthFlag = c_2.R(parcel, header);
                            break;
                        default:
                            c_2.b0(parcel, header);
                            break;
                    }
                }
                c_2.s(parcel, end);
                // The arguments follow field ids 2 to 16 in order, so the double from field 9 sits
                // between the flags from fields 8 and 10.
                return new ParcelableCastOptions(stringValue, firstList, firstFlag, mediaInfo, secondFlag, mediaOptions, thirdFlag, doubleValue, fourthFlag, fifthFlag, sixthFlag, secondList, seventhFlag, intValue, eighthFlag);
            }
            case 10: {
                // The id is read only after the constructor has been handed the parcel. It
                // therefore comes from wherever the constructor left the read position, and
                // reading it first would take it from the start of the object instead.
                ParcelableCastSession parcelableCastSession = new ParcelableCastSession(parcel);
                parcelableCastSession.id = parcel.readInt();
                return parcelableCastSession;
            }
            case 11: {
                ParcelableResultHolder parcelableResultHolder = new ParcelableResultHolder();
                IResultReceiver receiver = null;
                // readStrongBinder can return null. In that case receiver stays null, and the
                // holder is returned with a null receiver.
                IBinder binder = parcel.readStrongBinder();
                // The constant is read but not used.
                int stubCode = ResultReceiverConstants.STUB_CODE;
                if (binder != null) {
                    // When the binder lives in this process, queryLocalInterface returns its local
                    // IResultReceiver and calls go straight to it. For a remote binder no such
                    // object comes back, so a BinderResultReceiver wraps the raw binder instead.
                    IInterface localInterface = binder.queryLocalInterface(IResultReceiver.DESCRIPTOR);
                    if (localInterface instanceof IResultReceiver) {
                        receiver = (IResultReceiver) localInterface;
                    } else {
                        BinderResultReceiver proxy = new BinderResultReceiver();
                        receiver = proxy;
                        proxy.remote = binder;
                    }
                }
                parcelableResultHolder.receiver = receiver;
                return parcelableResultHolder;
            }
            // Fields 2, 3 and 4 are handled. Id 1 has no case and goes to c_2.b0.
            case 12: {
                int end = c_2.d0(parcel);
                int intValue = 0;
                boolean firstFlag = false;
                boolean secondFlag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 2) {
                        intValue = c_2.U(parcel, header);
                    } else if (field == 3) {
                        firstFlag = c_2.R(parcel, header);
                    } else if (field != 4) {
                        c_2.b0(parcel, header);
                    } else {
                        secondFlag = c_2.R(parcel, header);
                    }
                }
                c_2.s(parcel, end);
                return new ParcelableCastSettings(intValue, firstFlag, secondFlag);
            }
            case 13: {
                int end = c_2.d0(parcel);
                double firstDouble = 0.0d;
                double secondDouble = 0.0d;
                boolean flag = false;
                int firstInt = 0;
                int secondInt = 0;
                AudioState audioState = null;
                ParcelablePair parcelablePair = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Field ids 2 to 8 are handled. The two doubles come from ids 2 and 8, and the
                    // two ints from ids 4 and 6.
                    switch ((char) header) {
                        case 2:
                            firstDouble = c_2.S(parcel, header);
                            break;
                        case 3:
                            flag = c_2.R(parcel, header);
                            break;
                        case 4:
                            firstInt = c_2.U(parcel, header);
                            break;
                        case 5:
                            audioState = (AudioState) c_2.l(parcel, header, AudioState.CREATOR);
                            break;
                        case 6:
                            secondInt = c_2.U(parcel, header);
                            break;
                        case 7:
                            parcelablePair = (ParcelablePair) c_2.l(parcel, header, ParcelablePair.CREATOR);
                            break;
                        case '\b':
                            secondDouble = c_2.S(parcel, header);
                            break;
                        default:
                            c_2.b0(parcel, header);
                            break;
                    }
                }
                c_2.s(parcel, end);
                // This object is built with its no-argument constructor and then filled in field
                // by field. Every slot, including any whose field was absent, is assigned its
                // local's value.
                ParcelableCastStatus parcelableCastStatus = new ParcelableCastStatus();
                parcelableCastStatus.firstValue = firstDouble;
                parcelableCastStatus.flag = flag;
                parcelableCastStatus.firstState = firstInt;
                parcelableCastStatus.audioState = audioState;
                parcelableCastStatus.secondState = secondInt;
                parcelableCastStatus.pair = parcelablePair;
                parcelableCastStatus.secondValue = secondDouble;
                return parcelableCastStatus;
            }
            // Only field 2 is kept. Any other header goes to c_2.b0, and a region without field 2
            // yields a holder whose text is null.
            case 14: {
                int end = c_2.d0(parcel);
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 2) {
                        c_2.b0(parcel, header);
                    } else {
                        text = c_2.m(parcel, header);
                    }
                }
                c_2.s(parcel, end);
                return new ParcelableCastTextHolder(text);
            }
            // The order of the tests is 1, 2, 3 and then the inverted check for 4. The constructor
            // takes the values in that same field order.
            case 15: {
                int end = c_2.d0(parcel);
                PendingIntent pendingIntent = null;
                String text = null;
                int firstInt = 0;
                int secondInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        firstInt = c_2.U(parcel, header);
                    } else if (field == 2) {
                        secondInt = c_2.U(parcel, header);
                    } else if (field == 3) {
                        pendingIntent = (PendingIntent) c_2.l(parcel, header, PendingIntent.CREATOR);
                    } else if (field != 4) {
                        c_2.b0(parcel, header);
                    } else {
                        text = c_2.m(parcel, header);
                    }
                }
                c_2.s(parcel, end);
                return new ParcelablePendingAction(firstInt, secondInt, pendingIntent, text);
            }
            case 16: {
                int end = c_2.d0(parcel);
                String text = null;
                int intValue = 0;
                // The long starts at -1 rather than 0, so a parcel without field 3 gives -1.
                long longValue = -1;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        text = c_2.m(parcel, header);
                    } else if (field == 2) {
                        intValue = c_2.U(parcel, header);
                    } else if (field != 3) {
                        c_2.b0(parcel, header);
                    } else {
                        longValue = c_2.W(parcel, header);
                    }
                }
                c_2.s(parcel, end);
                // The constructor takes the int from field 2 first, then the text from field 1, so
                // the argument order differs from the field ids.
                return new ParcelableNamedAction(intValue, text, longValue);
            }
            case 17: {
                int end = c_2.d0(parcel);
                boolean firstFlag = false;
                boolean secondFlag = false;
                boolean thirdFlag = false;
                String text = null;
                IBinder iBinder = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        text = c_2.m(parcel, header);
                    } else if (field == 2) {
                        firstFlag = c_2.R(parcel, header);
                    } else if (field == 3) {
                        secondFlag = c_2.R(parcel, header);
                    } else if (field != 4) {
                        if (field != 5) {
                            c_2.b0(parcel, header);
                        } else {
                            thirdFlag = c_2.R(parcel, header);
                        }
                    } else {
                        iBinder = c_2.T(parcel, header);
                    }
                }
                c_2.s(parcel, end);
                // The arguments follow field ids 1 to 5 in order, with the binder from field 4
                // fourth.
                return new ParcelableCastCallback(text, firstFlag, secondFlag, iBinder, thirdFlag);
            }
            case 18: {
                int end = c_2.d0(parcel);
                boolean flag = false;
                String text = null;
                int firstInt = 0;
                int secondInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        flag = c_2.R(parcel, header);
                    } else if (field == 2) {
                        text = c_2.m(parcel, header);
                    } else if (field == 3) {
                        firstInt = c_2.U(parcel, header);
                    } else if (field != 4) {
                        c_2.b0(parcel, header);
                    } else {
                        secondInt = c_2.U(parcel, header);
                    }
                }
                c_2.s(parcel, end);
                // The flag from field 1 is passed last, after the text from field 2 and the ints
                // from fields 3 and 4.
                return new ParcelableCastRequest(text, firstInt, secondInt, flag);
            }
            case 19: {
                int end = c_2.d0(parcel);
                boolean firstFlag = false;
                boolean secondFlag = false;
                String text = null;
                IBinder iBinder = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        text = c_2.m(parcel, header);
                    } else if (field == 2) {
                        iBinder = c_2.T(parcel, header);
                    } else if (field == 3) {
                        firstFlag = c_2.R(parcel, header);
                    } else if (field != 4) {
                        c_2.b0(parcel, header);
                    } else {
                        secondFlag = c_2.R(parcel, header);
                    }
                }
                c_2.s(parcel, end);
                // The arguments follow field ids 1 to 4: text, binder, then the flags from fields
                // 3 and 4.
                return new ParcelableCastListener(text, iBinder, firstFlag, secondFlag);
            }
            case 20: {
                int end = c_2.d0(parcel);
                int intValue = 0;
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        intValue = c_2.U(parcel, header);
                    } else if (field != 2) {
                        c_2.b0(parcel, header);
                    } else {
                        text = c_2.m(parcel, header);
                    }
                }
                c_2.s(parcel, end);
                // The int from field 1 and the text from field 2, both keeping their defaults of 0
                // and null when absent.
                return new Scope(intValue, text);
            }
            case 21: {
                int end = c_2.d0(parcel);
                int firstInt = 0;
                int secondInt = 0;
                String text = null;
                PendingIntent pendingIntent = null;
                ParcelablePendingAction parcelablePendingAction = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        firstInt = c_2.U(parcel, header);
                    } else if (field == 2) {
                        text = c_2.m(parcel, header);
                    } else if (field == 3) {
                        pendingIntent = (PendingIntent) c_2.l(parcel, header, PendingIntent.CREATOR);
                    } else if (field == 4) {
                        parcelablePendingAction = (ParcelablePendingAction) c_2.l(parcel, header, ParcelablePendingAction.CREATOR);
                    } else if (field != 1000) {
                        c_2.b0(parcel, header);
                    } else {
                        secondInt = c_2.U(parcel, header);
                    }
                }
                c_2.s(parcel, end);
                // Status receives field 1000's value first, then field 1's. After those come the
                // text, the PendingIntent and the field 4 action.
                return new Status(secondInt, firstInt, text, pendingIntent, parcelablePendingAction);
            }
            case 22: {
                int end = c_2.d0(parcel);
                Uri uri = null;
                int firstInt = 0;
                int secondInt = 0;
                int thirdInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        firstInt = c_2.U(parcel, header);
                    } else if (field == 2) {
                        uri = (Uri) c_2.l(parcel, header, Uri.CREATOR);
                    } else if (field == 3) {
                        secondInt = c_2.U(parcel, header);
                    } else if (field != 4) {
                        c_2.b0(parcel, header);
                    } else {
                        thirdInt = c_2.U(parcel, header);
                    }
                }
                c_2.s(parcel, end);
                // The arguments follow field ids 1 to 4: int, Uri, int, int.
                return new ParcelableMediaRoute(firstInt, uri, secondInt, thirdInt);
            }
            case 23: {
                int end = c_2.d0(parcel);
                int intValue = 0;
                ArrayList items = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        intValue = c_2.U(parcel, header);
                    } else if (field != 2) {
                        c_2.b0(parcel, header);
                    } else {
                        // Field 2 is read as a list with ParcelableMediaItem.CREATOR. That
                        // creator's own type decides which createFromParcel branch builds each
                        // element.
                        items = c_2.r(parcel, header, ParcelableMediaItem.CREATOR);
                    }
                }
                c_2.s(parcel, end);
                return new ParcelableMediaQueue(intValue, items);
            }
            case 24: {
                int end = c_2.d0(parcel);
                String firstString = null;
                String secondString = null;
                // This slot starts at -1 while the other ints start at 0, so an item without field
                // 9 carries -1 in its last argument.
                int fifthInt = -1;
                long firstLong = 0;
                long secondLong = 0;
                int secondInt = 0;
                int thirdInt = 0;
                int fourthInt = 0;
                int firstInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstInt = c_2.U(parcel, header);
                            break;
                        case 2:
                            secondInt = c_2.U(parcel, header);
                            break;
                        case 3:
                            thirdInt = c_2.U(parcel, header);
                            break;
                        case 4:
                            firstLong = c_2.W(parcel, header);
                            break;
                        case 5:
                            secondLong = c_2.W(parcel, header);
                            break;
                        case 6:
                            firstString = c_2.m(parcel, header);
                            break;
                        case 7:
                            secondString = c_2.m(parcel, header);
                            break;
                        case '\b':
                            fourthInt = c_2.U(parcel, header);
                            break;
                        case '\t':
                            fifthInt = c_2.U(parcel, header);
                            break;
                        default:
                            c_2.b0(parcel, header);
                            break;
                    }
                }
                c_2.s(parcel, end);
                // The arguments follow field ids 1 to 9: ints 1 to 3, longs 4 and 5, strings 6 and
                // 7, ints 8 and 9. The local names do not track the ids; for example, fifthInt
                // holds field 9 and fourthInt holds field 8.
                return new ParcelableMediaItem(firstInt, secondInt, thirdInt, firstLong, secondLong, firstString, secondString, fourthInt, fifthInt);
            }
            case 25: {
                int end = c_2.d0(parcel);
                int firstInt = 0;
                int secondInt = 0;
                Account account = null;
                GoogleSignInAccount googleSignInAccount = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        firstInt = c_2.U(parcel, header);
                    } else if (field == 2) {
                        account = (Account) c_2.l(parcel, header, Account.CREATOR);
                    } else if (field == 3) {
                        secondInt = c_2.U(parcel, header);
                    } else if (field != 4) {
                        c_2.b0(parcel, header);
                    } else {
                        // A nested account is read with GoogleSignInAccount.CREATOR, and it stays
                        // null when field 4 is missing.
                        googleSignInAccount = (GoogleSignInAccount) c_2.l(parcel, header, GoogleSignInAccount.CREATOR);
                    }
                }
                c_2.s(parcel, end);
                // The arguments follow field ids 1 to 4: int, Account, int, GoogleSignInAccount.
                return new ParcelableMediaSession(firstInt, account, secondInt, googleSignInAccount);
            }
            case 26: {
                int end = c_2.d0(parcel);
                int intValue = 0;
                boolean firstFlag = false;
                boolean secondFlag = false;
                IBinder iBinder = null;
                ParcelablePendingAction parcelablePendingAction = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        intValue = c_2.U(parcel, header);
                    } else if (field == 2) {
                        iBinder = c_2.T(parcel, header);
                    } else if (field == 3) {
                        parcelablePendingAction = (ParcelablePendingAction) c_2.l(parcel, header, ParcelablePendingAction.CREATOR);
                    } else if (field == 4) {
                        firstFlag = c_2.R(parcel, header);
                    } else if (field != 5) {
                        c_2.b0(parcel, header);
                    } else {
                        secondFlag = c_2.R(parcel, header);
                    }
                }
                c_2.s(parcel, end);
                // The arguments follow field ids 1 to 5: int, binder, pending action, then the two
                // flags.
                return new ParcelableMediaStatus(intValue, iBinder, parcelablePendingAction, firstFlag, secondFlag);
            }
            case 27: {
                int end = c_2.d0(parcel);
                boolean firstFlag = false;
                boolean secondFlag = false;
                int firstInt = 0;
                int secondInt = 0;
                int thirdInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        firstInt = c_2.U(parcel, header);
                    } else if (field == 2) {
                        firstFlag = c_2.R(parcel, header);
                    } else if (field == 3) {
                        secondFlag = c_2.R(parcel, header);
                    } else if (field == 4) {
                        secondInt = c_2.U(parcel, header);
                    } else if (field != 5) {
                        c_2.b0(parcel, header);
                    } else {
                        thirdInt = c_2.U(parcel, header);
                    }
                }
                c_2.s(parcel, end);
                // The ints from fields 1, 4 and 5 are passed before the flags from fields 2 and 3,
                // so the argument order is not the field order.
                return new ParcelableMediaQueueItem(firstInt, secondInt, thirdInt, firstFlag, secondFlag);
            }
            case 28: {
                // A single strong binder is read with no tag or length and stored in the wrapper.
                // A null binder gives a wrapper holding null.
                BinderWrapper binderWrapper = new BinderWrapper();
                binderWrapper.p = parcel.readStrongBinder();
                return binderWrapper;
            }
            // This branch handles every index not listed above. It reads a Bundle at id 1, an
            // array of ParcelableNamedAction at id 2, an int at id 3 and a ParcelableMediaAction
            // at id 4.
            default: {
                int end = c_2.d0(parcel);
                Bundle bundle = null;
                int intValue = 0;
                ParcelableNamedAction[] namedActions = null;
                ParcelableMediaAction parcelableMediaAction = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        bundle = c_2.i(parcel, header);
                    } else if (field == 2) {
                        // Field 2 comes back as an array through c_2.q, unlike the list fields
                        // read with c_2.r elsewhere in this method, and is stored as the state's
                        // actions.
                        namedActions = (ParcelableNamedAction[]) c_2.q(parcel, header, ParcelableNamedAction.CREATOR);
                    } else if (field == 3) {
                        intValue = c_2.U(parcel, header);
                    } else if (field != 4) {
                        c_2.b0(parcel, header);
                    } else {
                        parcelableMediaAction = (ParcelableMediaAction) c_2.l(parcel, header, ParcelableMediaAction.CREATOR);
                    }
                }
                c_2.s(parcel, end);
                // Like the type-13 branch, this one fills a no-argument instance field by field,
                // so absent fields leave null or 0 in the object.
                ParcelableMediaInfoState parcelableMediaInfoState = new ParcelableMediaInfoState();
                parcelableMediaInfoState.bundle = bundle;
                parcelableMediaInfoState.actions = namedActions;
                parcelableMediaInfoState.value = intValue;
                parcelableMediaInfoState.mediaAction = parcelableMediaAction;
                return parcelableMediaInfoState;
            }
        }
    }

    /**
     * Allocates an array of size slots, all null, of the same type that the matching case in
     * createFromParcel builds. A negative size throws NegativeArraySizeException.
     */
    @Override
    public final Object[] newArray(int size) {
        switch (this.type) {
            case 0:
                return new TimeModel[size];
            case 1:
                return new t[size];
            case 2:
                return new u_2[size];
            case 3:
                return new ParcelableLoaderState[size];
            case 4:
                return new ParcelableLoaderInfo[size];
            case 5:
                return new GoogleSignInAccount[size];
            case 6:
                return new GoogleSignInOptions[size];
            case 7:
                return new ParcelableGoogleSignInOption[size];
            case 8:
                return new ParcelableMediaRouteState[size];
            case 9:
                return new ParcelableCastOptions[size];
            case 10:
                return new ParcelableCastSession[size];
            case 11:
                return new ParcelableResultHolder[size];
            case 12:
                return new ParcelableCastSettings[size];
            case 13:
                return new ParcelableCastStatus[size];
            case 14:
                return new ParcelableCastTextHolder[size];
            case 15:
                return new ParcelablePendingAction[size];
            case 16:
                return new ParcelableNamedAction[size];
            case 17:
                return new ParcelableCastCallback[size];
            case 18:
                return new ParcelableCastRequest[size];
            case 19:
                return new ParcelableCastListener[size];
            case 20:
                return new Scope[size];
            case 21:
                return new Status[size];
            case 22:
                return new ParcelableMediaRoute[size];
            case 23:
                return new ParcelableMediaQueue[size];
            case 24:
                return new ParcelableMediaItem[size];
            case 25:
                return new ParcelableMediaSession[size];
            case 26:
                return new ParcelableMediaStatus[size];
            case 27:
                return new ParcelableMediaQueueItem[size];
            case 28:
                return new BinderWrapper[size];
            // Pairs with the default in createFromParcel, so indices outside 0 to 28 get
            // ParcelableMediaInfoState arrays there as well.
            default:
                return new ParcelableMediaInfoState[size];
        }
    }
}
