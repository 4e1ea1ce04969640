/*
 * Keeps a list of UploadParams records keyed by getKey() and persists it with Java serialization
 * to one file on external storage. Every lookup reloads the list from that file first, so whenever
 * the file reads cleanly its contents replace what is held in memory. save and replace change the
 * list and then rewrite the whole file. All public methods synchronize on the singleton, and file
 * access also takes the read or write side of a lock.
 */
package com.player.storage;

import android.os.Environment;

import com.player.protocol.SdkInfo;
import com.zallario.model.UploadParams;
import com.zallario.source.UploadSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class TokenStore {
	private static TokenStore instance=null;
	/**
	 * One fixed file per module name, under the external storage root.
	 */
	private static final String logPath = Environment.getExternalStorageDirectory()
			.getPath() + "/mediasdk/vcop" + "/" + SdkInfo.moduleName+ "/vcoptoken.log";
	private final ReadWriteLock lock = new ReentrantReadWriteLock();
	/** The only classes the token list is made of; the file lies on shared storage, so nothing else is read back. */
	private static final List<String> TOKEN_CLASSES = Arrays.asList(ArrayList.class.getName(),
			UploadParams.class.getName(), UploadSource.class.getName());
	
	/**
	 * Null only before the first load, because loadFromFile substitutes an empty list when nothing
	 * could be read.
	 */
	private List<UploadParams> tokens=null;
	
	/**
	 * Lazily creates the single instance and loads the file once at creation.
	 */
	public static synchronized TokenStore getInstance() {
		if (null == instance) {
			instance = new TokenStore();
			instance.loadFromFile();
		}
		
		return instance;
	}
	
	public synchronized boolean contains(String hashKey) {
		loadFromFile();
		
		if (null == tokens) {
			return false;
		}
		
		Iterator<UploadParams> iterator = tokens.iterator();
		while (iterator.hasNext()) {
			UploadParams taskRecord = iterator.next();
			// Matching is exact string equality on the key, and the first match wins.
			if (taskRecord.getKey().compareTo(hashKey) == 0) {
				return true;
			}
		}
		
		return false;
	}
	
	public synchronized UploadParams findToken(String hashKey) {
		loadFromFile();
		
		if (null == tokens) {
			return null;
		}
		
		Iterator<UploadParams> iterator = tokens.iterator();
		while (iterator.hasNext()) {
			UploadParams taskRecord = iterator.next();
			if (taskRecord.getKey().compareTo(hashKey) == 0) {
				return taskRecord;
			}
		}
		
		return null;
	}
	/**
	 * A record matches only when key, URL and token are all exactly equal.
	 */
	public synchronized UploadParams findTokenDetailed(String hashKey, String address, String token) {
		loadFromFile();
		
		if (null == tokens) {
			return null;
		}
		
		Iterator<UploadParams> iterator = tokens.iterator();
		while (iterator.hasNext()) {
			UploadParams taskRecord = iterator.next();
			if (taskRecord.getKey().compareTo(hashKey) == 0 && taskRecord.getUrl().compareTo(address) == 0 && taskRecord.getToken().compareTo(token) == 0) {
				return taskRecord;
			}
		}
		
		return null;
	}
		
	/**
	 * Inserts or overwrites by key, and ignores a null record.
	 */
	public synchronized void save(UploadParams recordParams) {
		if (null == recordParams) {
			return;
		}
		
		if (null == tokens) {
			return;
		}
		
		// findToken reloads from the file, so the list checked and then changed here is the one
		// just read.
		UploadParams taskRecord = findToken(recordParams.getKey());
		if (taskRecord != null) { 
			// For an existing key the old record is swapped out, and the new one moves to the end.
			replace(recordParams, recordParams.getKey());
			return;
		}
		
		tokens.add(recordParams);
		saveToFile();
	}

	/**
	 * Replaces only the first record whose key equals oldHashKey. For example, replace(B2, "B") on
	 * [A, B, C] gives [A, C, B2]. With no match, or with null or empty input, nothing changes and
	 * nothing is written.
	 */
	public synchronized void replace(UploadParams newRecord, String oldHashKey) {
		if (null == tokens) {
			return;
		}
		
		if (null == newRecord) {
			return;
		}
		
		if (null == oldHashKey || oldHashKey.isEmpty()) {
			return;
		}
		
		Iterator<UploadParams> iterator = tokens.iterator();
		UploadParams recordParams = null;
		while (iterator.hasNext()) {
			UploadParams taskRecord = iterator.next();
			if (taskRecord.getKey().compareTo(oldHashKey) == 0) {
				recordParams = taskRecord;
				break;
			}
		}

		if (recordParams != null) {
			tokens.remove(recordParams);
			tokens.add(newRecord);
			saveToFile();
		}
	}
	
	
	/**
	 * tokens is reassigned only when readObject succeeds. A missing file, corrupt data or a
	 * rejected class just prints a stack trace and keeps the current list.
	 */
	private void loadFromFile()  {
		lock.readLock().lock();

		ObjectInputStream objReader = null;
		FileInputStream fileReader = null;
		try {
			fileReader = new FileInputStream(logPath);
			objReader = new ObjectInputStream(fileReader) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Any class name outside TOKEN_CLASSES aborts the read with
					// InvalidClassException, which the IOException handler below catches.
					if (!TOKEN_CLASSES.contains(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "not a token class");
					}
					return super.resolveClass(desc);
				}
			};
			tokens = (List<UploadParams>) objReader.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (tokens == null) {
				tokens = new ArrayList<UploadParams>();
			}
			// Closing the object stream also closes the file stream. fileReader is closed directly
			// only when constructing the ObjectInputStream failed.
			if (null != objReader) {
				try {
					objReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (null != fileReader) {
				try {
					fileReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Releasing the lock in finally keeps it from staying held after a failed read.
			lock.readLock().unlock();
		}
	}
	
	/**
	 * Overwrites the file with the entire current list.
	 */
	private void saveToFile()  {
		// A null list becomes an empty one without touching the file.
		if (null == tokens) {
			tokens = new ArrayList<UploadParams>();
			return;
		}

		lock.writeLock().lock();

		File logFile = new File(logPath);
		if( !logFile.exists() ) {
			File parentDir = logFile.getParentFile();
			if( parentDir != null && !parentDir.exists() ) {
				// If directory creation fails, FileOutputStream throws FileNotFoundException,
				// which is caught below and leaves the file unwritten.
				parentDir.mkdirs();
			}
		}
		ObjectOutputStream objWriter = null;
		try {
			objWriter = new ObjectOutputStream(new FileOutputStream(logPath));
			objWriter.writeObject(tokens);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != objWriter) {
				try {
					objWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			lock.writeLock().unlock();
		}
	}
	
}
