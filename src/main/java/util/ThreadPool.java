package util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's network tasks off the main thread.
 */
public final class ThreadPool {
  public static ThreadPool instance;
  public final ExecutorService executor = Executors.newCachedThreadPool();
}
