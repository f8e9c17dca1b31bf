/*
 * Wraps one stage of a CourseFragment.DeleteItemAsyncTask in a Runnable so the stage can be posted
 * to whichever thread runs it. Selector 0 runs the post stage, 1 runs the pre stage and any other
 * value runs the background stage. The numbering does not follow the order in which the stages
 * run.
 */
package kr.obdafen.middle.player.fragments;

/**
 * CourseFragment의 삭제 작업 Runnable 요청을 처리하는 Class
 */
public final class DeleteTaskRunnable implements Runnable {

    public final int selector;
    public final CourseFragment.DeleteItemAsyncTask task;

    public DeleteTaskRunnable(final CourseFragment.DeleteItemAsyncTask task, final int selector) {
        this.selector = selector;
        this.task = task;
    }

    @Override
    public final void run() {

        switch (selector) {
            case 0:
                CourseFragment.DeleteItemAsyncTask.invokePost(task);
                break;

            case 1:
                CourseFragment.DeleteItemAsyncTask.invokePre(task);
                break;

            default:
                CourseFragment.DeleteItemAsyncTask.invokeBackground(task);
                break;

        }

    }
}
