/*
 * Drives the comment service that Builder returns against the test server and checks what reaches
 * the callback. The test class is itself the ICommentCallback: load clears a flag, calls
 * showAllComment, waits for the callback to set the flag, and returns the list it was given. A
 * page past the last one and a server error both come back as null.
 */
package com.valneren.yon.arbavd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valneren.yon.arbavd.comment.CommentBean;
import com.valneren.yon.arbavd.comment.ICommentCallback;
import com.valneren.yon.arbavd.utils.AppConstants;

import java.util.List;

import org.junit.Test;

import testsupport.Looping;

/** Issue 9 job 7: a caller of arbavd's comment service gets a chapter's comments from the server. */
public class CommentTest extends AppTestBase implements ICommentCallback {

    /**
     * Only the callback sets this. load clears it before each call, so an answer left over from an
     * earlier load can't end the wait.
     */
    private boolean answered;
    private List<CommentBean> comments;

    @Override
    public void showAllCommentCallback(List<CommentBean> commentBeans) {
        answered = true;
        comments = commentBeans;
    }

    @Test
    public void showAllCommentHandsOverTheParsedComments() {
        List<CommentBean> page = load("1430", 1);
        assertEquals(3, page.size());
        // Newest first, the date rewritten from the server's "2024-02-04T07:45:00".
        assertEquals("<p>Patience, every morning. Noted.</p>", page.get(0).getContent());
        assertEquals("mira", page.get(0).getUsername());
        assertEquals("February 04 2024", page.get(0).getDate());
        assertEquals("tomas", page.get(1).getUsername());
        assertEquals("ann", page.get(2).getUsername());
        assertEquals("February 01 2024", page.get(2).getDate());

        // Page 2 of this chapter has no comments, and the callback gets null rather than an empty
        // list.
        assertNull(load("1430", 2));
    }

    @Test
    public void anErrorStatusIsReportedAsNoComments() {
        // A base address where the server has no such route answers 404.
        AppConstants.DEFAULT_BASE_URL = server.baseUrl() + "missing/";
        assertNull(load("1430", 1));
    }

    private List<CommentBean> load(String postId, int page) {
        answered = false;
        Builder.getCommentService(this).showAllComment(postId, page);
        Looping.waitUntil("the comments", () -> answered);
        return comments;
    }
}
