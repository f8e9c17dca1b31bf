/*
 * Holds one immutable item with an id, two timestamps, a level and three text fields; only note
 * has explicit presence, kept in bit 1 of bitField. Each text field holds either a String or a
 * UTF-8 ByteString. The getters convert to String and getSerializedSize converts to ByteString,
 * each caching the result back in the field. ItemParser2 fills instances from a stream, and
 * ItemBuilder2 copies them through mergeItem and builds new ones. Equality and hashing use the
 * decoded strings, so both forms compare the same, and the hash and size are stored after
 * computing.
 */
package app.crash.report;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Internal;
import com.google.protobuf.K1_2;
import com.google.protobuf.L1_2;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.Y1_2;
import com.google.protobuf.Z1_2;
import model.ItemOrBuilder2;

import java.io.Serializable;

public final class Item2 extends Z1_2 implements ItemOrBuilder2 {
    /**
     * Shared empty instance; a() and mergeItem recognise it by identity and skip merging it.
     */
    public static final Item2 defaultInstance = new Item2();
    public static final ItemParser2 parser = new ItemParser2();
    public long createdAt;
    public int bitField;
    /**
     * Holds a String or a ByteString, as do title and note's siblings; read it through getBody.
     */
    public volatile Serializable body;
    public int level;
    public long id;
    /**
     * Starts at -1; c() turns it into 1 on first call, and a stored 0 would make c() report false.
     */
    public byte isInitializedFlag;
    public volatile Serializable title;
    public long updatedAt;
    /**
     * Only meaningful when bit 1 of bitField is set.
     */
    public volatile String note;

    /**
     * The builder's l() assigns every field right after this constructor returns.
     */
    public Item2(L1_2 builder) {
        super(builder);
    }

    public Item2() {
        this.isInitializedFlag = -1;
        this.title = "";
        this.body = "";
        this.note = "";
    }

    @Override
    public final Y1_2 r() {
        Y1_2 table = ProcessRecordProto.stackFrameAccessorTable;
        table.c(Item2.class, ItemBuilder2.class);
        return table;
    }

    @Override
    public final boolean c() {
        // Answers from the cached flag: 1 and 0 return directly, and -1 falls through and is
        // replaced by 1, so a fresh item always ends up reporting true.
        byte initialized = this.isInitializedFlag;
        if (initialized == 1) {
            return true;
        }
        if (initialized == 0) {
            return false;
        }
        this.isInitializedFlag = 1;
        return true;
    }

    @Override
    public Message getDefaultInstanceForType() {
        return Item2.defaultInstance;
    }

    @Override
    public MessageLite getDefaultInstanceForType_2() {
        return Item2.defaultInstance;
    }

    @Override
    public Parser<Item2> getParserForType() {
        return Item2.parser;
    }

    @Override
    public final ItemBuilder2 a() {
        ItemBuilder2 builder;
        // The default instance has nothing to merge, so an empty builder is returned without
        // calling mergeItem.
        if (this == Item2.defaultInstance) {
            builder = new ItemBuilder2();
        } else {
            builder = new ItemBuilder2();
            builder.mergeItem(this);
        }
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Item2)) {
            // Objects that are not Item2 are left to the superclass comparison.
            return super.equals(obj);
        }
        Item2 other = (Item2) obj;
        if (this.id != other.id) {
            return false;
        }
        if (this.createdAt != other.createdAt) {
            return false;
        }
        if (this.updatedAt != other.updatedAt) {
            return false;
        }
        // Decoded strings are compared, so a title held as a String equals the same text held as a
        // ByteString.
        if (!getTitle().equals(other.getTitle())) {
            return false;
        }
        if (this.level != other.level) {
            return false;
        }
        if (!getBody().equals(other.getBody())) {
            return false;
        }
        // Presence of note must match on both sides, and the note text is compared only when both
        // have one. The unknown fields must match as well.
        if (hasNote() != other.hasNote()) {
            return false;
        }
        return (!hasNote() || getNote().equals(other.getNote())) && this.E.equals(other.E);
    }

    @Override
    public final int hashCode() {
        // Zero means not yet computed, so a hash that really works out to zero is recomputed on
        // every call.
        int memoized = this.p;
        if (memoized != 0) {
            return memoized;
        }
        // Each step adds (hash * 37 + field number) * 53 plus the field's own hash. The field
        // numbers 1 to 6 and 8 used here match the tags ItemParser2 reads; for example, id is
        // field 1 here and tag 8 = (1 << 3) | 0 in the parser.
        int hash = ((ProcessRecordProto.stackFrameDescriptor.hashCode() + 779) * 37 + 1) * 53;
        hash = ((Internal.hashLong(this.id) + hash) * 37 + 2) * 53;
        hash = ((Internal.hashLong(this.createdAt) + hash) * 37 + 3) * 53;
        hash = ((Internal.hashLong(this.updatedAt) + hash) * 37 + 4) * 53;
        hash = ((((getTitle().hashCode() + hash) * 37 + 5) * 53 + this.level) * 37 + 6) * 53;
        hash = getBody().hashCode() + hash;
        // Note is mixed in only when present, so an unset note and an empty note that is set hash
        // differently.
        if (hasNote()) {
            int noteSeed = androidx.media3.common.util.e_2.t(hash, 37, 8, 53);
            hash = getNote().hashCode() + noteSeed;
        }
        hash *= 29;
        return this.p = this.E.hashCode() + hash;
    }

    public final String getBody() {
        // A ByteString from parsing or from getSerializedSize is decoded once, and the String is
        // stored back for later calls.
        Serializable value = this.body;
        if (value instanceof String) {
            return (String) value;
        }
        String text = ((ByteString) value).toStringUtf8();
        this.body = text;
        return text;
    }

    public final String getNote() {
        String value = this.note;
        if (value != null) {
            return value;
        }
        return this.note = ((ByteString) (Object) value).toStringUtf8();
    }

    @Override
    public int getSerializedSize() {
        // -1 marks the size as not yet computed; any other value is returned as is.
        int size = this.D;
        if (size != -1) {
            return size;
        }
        int total = 0;
        // Zero and empty values add nothing to the size. The first present field assigns rather
        // than adds because total is still 0.
        if (this.id != 0L) {
            total = CodedOutputStream.s(1, this.id);
        }
        if (this.createdAt != 0L) {
            total += CodedOutputStream.s(2, this.createdAt);
        }
        if (this.updatedAt != 0L) {
            total += CodedOutputStream.s(3, this.updatedAt);
        }
        Serializable titleValue = this.title;
        ByteString titleBytes;
        if (titleValue instanceof String) {
            // Encoding once and storing the ByteString spares later calls the UTF-8 conversion;
            // getTitle converts it back when asked.
            titleBytes = ByteString.copyFromUtf8((String) titleValue);
            this.title = titleBytes;
        } else {
            titleBytes = (ByteString) titleValue;
        }
        if (!titleBytes.isEmpty()) {
            total += Z1_2.o(4, this.title);
        }
        if (this.level != 0) {
            total += CodedOutputStream.q(5, this.level);
        }
        Serializable bodyValue = this.body;
        ByteString bodyBytes;
        if (bodyValue instanceof String) {
            bodyBytes = ByteString.copyFromUtf8((String) bodyValue);
            this.body = bodyBytes;
        } else {
            bodyBytes = (ByteString) bodyValue;
        }
        if (!bodyBytes.isEmpty()) {
            total += Z1_2.o(6, this.body);
        }
        // Note is counted whenever its presence bit is set, even when its text is empty.
        if ((this.bitField & 1) != 0) {
            total += Z1_2.o(8, this.note);
        }
        // The unknown fields are included, so the size covers everything kept from parsing.
        return this.D = this.E.getSerializedSize() + total;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.E;
    }

    public final String getTitle() {
        Serializable value = this.title;
        if (value instanceof String) {
            return (String) value;
        }
        String text = ((ByteString) value).toStringUtf8();
        this.title = text;
        return text;
    }

    public final boolean hasNote() {
        boolean has = true;
        // Only bit 1 of bitField signals a note; other bits are ignored.
        if ((this.bitField & 1) != 1) {
            has = false;
        }
        return has;
    }

    @Override
    public final Message.Builder v(K1_2 parent) {
        ItemBuilder2 builder = new ItemBuilder2(parent);
        // The builder constructor that takes a parent leaves the text fields null, so they are set
        // to empty here before the builder is used.
        builder.title = "";
        builder.body = "";
        builder.note = "";
        return builder;
    }

    @Override
    public final Message.Builder d() {
        // Because the receiver is the default instance, a() returns an empty builder.
        return Item2.defaultInstance.a();
    }
}
