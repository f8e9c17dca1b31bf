/*
 * Holds one process entry of a crash report as a protobuf message: ids, flags, build, revision and
 * time strings, process name, abort message, an optional SignalInfo and repeated threads and
 * memory mappings. Records are filled by ProcessRecordBuilder.l() or read through PARSER, and
 * DEFAULT_INSTANCE stands for the empty record. Each string field holds either a String or a p_2
 * byte form and is swapped lazily: getters decode and store the String, while getSerializedSize
 * encodes and stores the bytes. hashCode and getSerializedSize cache their results in the
 * inherited fields p and D.
 */
package app.crash.report;

import com.google.protobuf.K1_2;
import com.google.protobuf.L1_2;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.Y1_2;
import com.google.protobuf.Z1_2;
import com.google.protobuf.n3_2;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import report.ProcessRecordOrBuilder;

public final class ProcessRecord extends Z1_2 implements ProcessRecordOrBuilder {
    /**
     * Shared empty record from the no-arg constructor; a() and the builder's mergeFromProcess
     * compare against it by identity to skip work.
     */
    public static final ProcessRecord DEFAULT_INSTANCE = new ProcessRecord();
    public static final ProcessRecordParser PARSER = new ProcessRecordParser();
    /**
     * Field numbers used in sizing and hashing: separate 1, buildIdentifier 2, revision 3, time 4,
     * pid 5, flags 6, ppid 7, processName 9, signalInfo 10, abortMessage 14, threads 16,
     * memoryMappings 17.
     */
    public int separate;
    /**
     * Holds a String or a p_2; volatile because reads replace one form with the other, and the
     * same holds for the other Serializable fields.
     */
    public volatile Serializable buildIdentifier;
    public volatile Serializable revision;
    public volatile Serializable time;
    public int pid;
    public int flags;
    public int ppid;
    public volatile Serializable processName;
    /**
     * Null means absent; getSignalInfo substitutes the default instance, so presence must be
     * tested on this field rather than through the getter.
     */
    public SignalInfo signalInfo;
    public volatile Serializable abortMessage;
    /**
     * Elements are cast to MessageLite when sized; an empty list adds nothing to size or hash.
     */
    public List threads;
    public List memoryMappings;
    /**
     * Starts at -1 and becomes 1 on the first call to c().
     */
    public byte memoizedIsInitialized;

    @Override
    public Parser<ProcessRecord> getParserForType() {
        return ProcessRecord.PARSER;
    }

    public final SignalInfo getSignalInfo() {
        return this.signalInfo == null ? SignalInfo.DEFAULT_INSTANCE : this.signalInfo;
    }

    @Override
    public final int hashCode() {
        // A cached value of 0 reads as not computed, so a record whose hash is 0 is recomputed on
        // every call.
        int memoized = this.p;
        if(memoized != 0) {
            return memoized;
        }

        // Each field is mixed as hash times 37 plus its field number, times 53, plus the field's
        // value or hash; for example separate = 3 adds 3 after the number 1 step, and zero scalars
        // and empty strings are still mixed in.
        int hash = ((((ProcessRecordProto.processDescriptor.hashCode() + 779) * 37 + 1) * 53 + this.separate) * 37 + 2) * 53;
        hash = ((this.getBuildIdentifier().hashCode() + hash) * 37 + 3) * 53;
        hash = ((this.getRevision().hashCode() + hash) * 37 + 4) * 53;
        hash = ((((((((this.getTime().hashCode() + hash) * 37 + 5) * 53 + this.pid) * 37 + 6) * 53 + this.flags) * 37 + 7) * 53 + this.ppid) * 37 + 9) * 53;
        hash = this.getProcessName().hashCode() + hash;

        // signalInfo is mixed in under number 10 only when set; the number 14 prefix for
        // abortMessage is applied in both branches.
        hash = androidx.media3.common.util.e_2.t(this.signalInfo != null
                ? androidx.media3.common.util.e_2.t(hash, 37, 10, 53) + this.getSignalInfo().hashCode() : hash, 37, 14, 53);
        hash = this.getAbortMessage().hashCode() + hash;

        // Repeated fields add their prefix and list hash only when non-empty, so an empty list
        // leaves the hash unchanged.
        if(this.threads.size() > 0) {
            int prefix = androidx.media3.common.util.e_2.t(hash, 37, 16, 53);
            hash = this.threads.hashCode() + prefix;
        }

        if(this.memoryMappings.size() > 0) {
            int prefix = androidx.media3.common.util.e_2.t(hash, 37, 17, 53);
            hash = this.memoryMappings.hashCode() + prefix;
        }

        // E, the value getUnknownFields returns, is folded in last and the total is stored in p.
        hash = hash * 29;
        return this.p = this.E.hashCode() + hash;
    }

    @Override
    public final boolean equals(Object obj) {
        if(obj == this) {
            return true;
        }

        if(!(obj instanceof ProcessRecord)) {
            // Objects of other types fall back to the superclass comparison.
            return super.equals(obj);
        }

        ProcessRecord other = (ProcessRecord)obj;
        if(this.separate != other.separate) {
            return false;
        }
        // Strings are compared through getters, so a field held as bytes equals the same text held
        // as a String.
        if(!this.getBuildIdentifier().equals(other.getBuildIdentifier())) {
            return false;
        }
        if(!this.getRevision().equals(other.getRevision())) {
            return false;
        }
        if(!this.getTime().equals(other.getTime())) {
            return false;
        }
        if(this.pid != other.pid) {
            return false;
        }
        if(this.flags != other.flags) {
            return false;
        }
        if(this.ppid != other.ppid) {
            return false;
        }
        if(!this.getProcessName().equals(other.getProcessName())) {
            return false;
        }
        // Presence is compared before contents, so signalInfo set to the default instance differs
        // from null even though getSignalInfo returns the same value for both.
        if((this.signalInfo != null) != (other.signalInfo != null)) {
            return false;
        }
        if(this.signalInfo != null && !this.getSignalInfo().equals(other.getSignalInfo())) {
            return false;
        }
        if(!this.getAbortMessage().equals(other.getAbortMessage())) {
            return false;
        }
        if(!this.threads.equals(other.threads)) {
            return false;
        }
        if(!this.memoryMappings.equals(other.memoryMappings)) {
            return false;
        }
        return this.E.equals(other.E);
    }

    @Override
    public final Message.Builder d() {
        // a() on the default instance skips merging, so this yields an empty builder.
        return ProcessRecord.DEFAULT_INSTANCE.a();
    }

    @Override
    public final Message.Builder v(K1_2 parent) {
        // The parent-taking builder constructor sets no fields, so the string and list defaults
        // are filled here to match the no-arg constructor.
        ProcessRecordBuilder builder = new ProcessRecordBuilder(parent);
        builder.buildIdentifier = "";
        builder.revision = "";
        builder.time = "";
        builder.processName = "";
        builder.abortMessage = "";
        builder.threads = Collections.emptyList();
        builder.memoryMappings = Collections.emptyList();
        return builder;
    }

    @Override
    public int getSerializedSize() {
        // D caches the size; -1 means not yet computed.
        int size = this.D;
        if(size != -1) {
            return size;
        }

        // Zero scalars and empty strings are skipped, so the default record's own fields add 0
        // bytes.
        if(this.separate != 0) {
            size = com.google.protobuf.t.l(1, this.separate);
        }
        else {
            size = 0;
        }

        com.google.protobuf.p_2 bytes;
        Serializable value = this.buildIdentifier;
        // A String is encoded once and stored back as p_2, so later size calls and the emptiness
        // test reuse the byte form.
        if((value instanceof String)) {
            bytes = com.google.protobuf.p_2.m((String)value);
            this.buildIdentifier = bytes;
        }
        else {
            bytes = (com.google.protobuf.p_2)value;
        }

        if(!bytes.isEmpty()) {
            size += Z1_2.o(2, this.buildIdentifier);
        }

        value = this.revision;
        if((value instanceof String)) {
            bytes = com.google.protobuf.p_2.m((String)value);
            this.revision = bytes;
        }
        else {
            bytes = (com.google.protobuf.p_2)value;
        }

        if(!bytes.isEmpty()) {
            size += Z1_2.o(3, this.revision);
        }

        value = this.time;
        if((value instanceof String)) {
            bytes = com.google.protobuf.p_2.m((String)value);
            this.time = bytes;
        }
        else {
            bytes = (com.google.protobuf.p_2)value;
        }

        if(!bytes.isEmpty()) {
            size += Z1_2.o(4, this.time);
        }

        if(this.pid != 0) {
            size += com.google.protobuf.t.l(5, this.pid);
        }

        if(this.flags != 0) {
            size += com.google.protobuf.t.l(6, this.flags);
        }

        if(this.ppid != 0) {
            size += com.google.protobuf.t.l(7, this.ppid);
        }

        value = this.processName;
        if((value instanceof String)) {
            bytes = com.google.protobuf.p_2.m((String)value);
            this.processName = bytes;
        }
        else {
            bytes = (com.google.protobuf.p_2)value;
        }

        if(!bytes.isEmpty()) {
            size += Z1_2.o(9, this.processName);
        }

        // A present signalInfo is counted even when all of its fields are default.
        if(this.signalInfo != null) {
            size += com.google.protobuf.t.n(10, this.getSignalInfo());
        }

        value = this.abortMessage;
        if((value instanceof String)) {
            bytes = com.google.protobuf.p_2.m((String)value);
            this.abortMessage = bytes;
        }
        else {
            bytes = (com.google.protobuf.p_2)value;
        }

        if(!bytes.isEmpty()) {
            size += Z1_2.o(14, this.abortMessage);
        }

        for(int i = 0; i < this.threads.size(); i++) {
            size += com.google.protobuf.t.n(16, (MessageLite)this.threads.get(i));
        }

        for(int i = 0; i < this.memoryMappings.size(); i++) {
            size += com.google.protobuf.t.n(17, (MessageLite)this.memoryMappings.get(i));
        }

        // The size of E is added and the total cached in D.
        return this.D = this.E.getSerializedSize() + size;
    }

    @Override
    public Message getDefaultInstanceForType() {
        return ProcessRecord.DEFAULT_INSTANCE;
    }

    @Override
    public final Y1_2 r() {
        Y1_2 accessorTable = ProcessRecordProto.processAccessorTable;
        // Registers both classes with the shared table on every call before returning it.
        accessorTable.c(ProcessRecord.class, ProcessRecordBuilder.class);
        return accessorTable;
    }

    @Override
    public final n3_2 getUnknownFields() {
        return this.E;
    }

    @Override
    public final ProcessRecordBuilder a() {
        // Any record other than the default is copied into a fresh builder through
        // mergeFromProcess.
        return this == ProcessRecord.DEFAULT_INSTANCE ? new ProcessRecordBuilder() : new ProcessRecordBuilder().mergeFromProcess(this);
    }

    public final String getBuildIdentifier() {
        Serializable value = this.buildIdentifier;
        if((value instanceof String)) {
            return ((String)value);
        }

        // The byte form is decoded with x() once and the String stored, so later calls return
        // without decoding.
        String text = ((com.google.protobuf.p_2)value).x();
        this.buildIdentifier = text;
        return text;
    }

    /**
     * Used by ProcessRecordBuilder.l(), which assigns every field afterwards,
     * memoizedIsInitialized included, because this constructor sets none of them.
     */
    public ProcessRecord(L1_2 builder) {
        super(builder);
    }

    /**
     * Empty defaults: empty strings, empty immutable lists, null signalInfo and zero scalars.
     */
    public ProcessRecord() {
        this.memoizedIsInitialized = -1;
        this.buildIdentifier = "";
        this.revision = "";
        this.time = "";
        this.processName = "";
        this.abortMessage = "";
        this.threads = Collections.emptyList();
        this.memoryMappings = Collections.emptyList();
    }

    public final String getAbortMessage() {
        Serializable value = this.abortMessage;
        if((value instanceof String)) {
            return ((String)value);
        }

        String text = ((com.google.protobuf.p_2)value).x();
        this.abortMessage = text;
        return text;
    }

    public final String getProcessName() {
        Serializable value = this.processName;
        if((value instanceof String)) {
            return ((String)value);
        }

        String text = ((com.google.protobuf.p_2)value).x();
        this.processName = text;
        return text;
    }

    public final String getRevision() {
        Serializable value = this.revision;
        if((value instanceof String)) {
            return ((String)value);
        }

        String text = ((com.google.protobuf.p_2)value).x();
        this.revision = text;
        return text;
    }

    public final String getTime() {
        Serializable value = this.time;
        if((value instanceof String)) {
            return ((String)value);
        }

        String text = ((com.google.protobuf.p_2)value).x();
        this.time = text;
        return text;
    }

    @Override
    public final boolean c() {
        // The first call, with state -1, stores 1 and returns true without checking any field; a
        // stored 0 makes it return false.
        byte state = this.memoizedIsInitialized;
        if(state == 1) {
            return true;
        }
        if(state == 0) {
            return false;
        }

        this.memoizedIsInitialized = 1;
        return true;
    }
}
