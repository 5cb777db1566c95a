/*
 * Immutable value carrying a single note id, fixed at construction.
 */
package com.tuya.smart.common;

/**
 * mesh 的一条通知
 */
public class NoteEvent {
    private final String noteId;

    public NoteEvent(String noteId) {
        this.noteId = noteId;
    }

    public String getNoteId() {
        return noteId;
    }
}
