/*
 * Converts between absolute and relative file paths against a base directory, normalizing every
 * result through File canonicalization. resolvePath joins a relative path onto a base, and
 * relativize walks up from the base to build a "../"-style path. Both can rewrite separators to
 * '/' on request. canonicalize falls back to the absolute path when canonical resolution fails.
 * The private comparison helpers ignore case on platforms whose separator is not '/'.
 */
package app.io.path;

import java.io.File;

/**
 * Path utility methods
 */
public class PathUtil {
	/**
	 * Returns null for a null path. With a base, only a leading '/' or any ':' marks the trimmed
	 * path as absolute; anything else is appended to the base, e.g. "docs/a.txt" on "/home/u"
	 * gives "/home/u/docs/a.txt".
	 */
	public static String resolvePath(String path, String basePath, boolean unixFormat) {
		String targetPath = null;
		if ( path != null ) {
			if ( basePath == null ) {
				// Without a base the path is canonicalized untrimmed, against the process working
				// directory.
				targetPath = canonicalize(path);
			}
			else {
				String path2 = path.trim();		
				if ( !path2.startsWith("/") && path2.indexOf(':') < 0 ) {
					StringBuffer buffer = new StringBuffer(basePath);
					buffer.append('/'); 
					buffer.append(path2);
					targetPath = canonicalize(buffer.toString()); 
				}
				else {
					targetPath = canonicalize(path2);
				}			
			}
			if ( unixFormat ) targetPath = targetPath.replace(File.separatorChar, '/');
		}
		
		return targetPath;
	}
	
	public static String canonicalize(String path) {
		String canonicalPath = null;
		
		if ( path != null ) {
			// A bare drive such as "c:" gets '/' appended, so it resolves to that drive's root
			// rather than the drive's current directory.
			if ( path.endsWith(":") ) {
				StringBuffer buffer = new StringBuffer(path);
				buffer.append('/');
				path = buffer.toString();
			}
			File file = new File(path);
			
			canonicalPath = canonicalize(file);
		}
		
		return canonicalPath;		
	}
	
	public static String canonicalize(File file) {
		String canonicalPath = null;
		
		try {
			canonicalPath = file.getCanonicalPath();
		}
		catch (Throwable tx) {
			canonicalPath = file.getAbsolutePath();
		}
		
		return canonicalPath;
	}
	
	private static boolean pathEquals(String p1, String p2) {
		boolean equiv = false;
		
		if ( File.separatorChar == '/' ) {
			equiv = p1.equals(p2);
		}
		else {
			// Case-insensitive where the separator is not '/'
			equiv = ( p1.compareToIgnoreCase(p2) == 0 );
		}
		
		return equiv;		
	}
	
	/**
	 * A prefix match only counts at a path boundary: the next character must be a separator,
	 * unless the prefix itself ends in one. For example, "/a/bc" does not start with "/a/b", but
	 * "/a/b/c" does.
	 */
	private static boolean startsWithPath(String path, String prefix) {
		boolean is = false;
		
		if ( File.separatorChar == '/' ) {
			is = path.startsWith(prefix); 
		}
		else {
			is = path.toLowerCase().startsWith(prefix.toLowerCase());
		}
		
		if ( is ) {
			int plen = prefix.length();
			if ( path.length() > plen ) {
				char c = path.charAt(plen);
				
				if ( c == '/' || c=='\\' ) 
					is = true;
				else
					is = (prefix.endsWith("/") || prefix.endsWith("\\"));
			}
		}
			
		return is;	
	}
	
	/**
	 * Both paths are canonicalized first, so the relative result is built from resolved absolute
	 * forms; equal paths give ".".
	 */
	public static String relativize(String path, String basePath, boolean unixFormat) {
		String relativePath = null;
		
		if ( path != null ) {
			if ( basePath == null ) {
				relativePath = canonicalize(path);
			}
			else {
				String path2 = canonicalize(path);
				String basePath2 = canonicalize(basePath);
				
				if ( pathEquals(path2, basePath2) ) {
					// Equivalent paths
					relativePath = ".";
				}
				else { 
					StringBuffer buffer = new StringBuffer(basePath2);
					buffer.append(File.separatorChar);
					// Canonicalizing drops the appended separator except at a root, so
					// startsWithPath's boundary check is what keeps a sibling like "/a/bc" from
					// matching base "/a/b".
					String basePath3 = canonicalize(buffer.toString());
					
					if ( startsWithPath(path2, basePath3) ) {
						relativePath = path2.substring(basePath3.length());
					}
					else {
						boolean found = false;
						int level = 0;
						String remaining = null;
						
						File f1 = new File(basePath2);
						File parent = f1.getParentFile();
						
						// Climbs the base's ancestors, counting levels, until one prefixes the
						// path, e.g. base "/a/b/c" and path "/a/x" match at "/a" with level 2 and
						// remaining "/x", giving "../../x".
						while ( !found && parent != null ) {
							level++;
							buffer = new StringBuffer(parent.getAbsolutePath());
							buffer.append(File.separatorChar);
							String basePath4 = canonicalize(buffer.toString());
							
							if ( startsWithPath(path2, basePath4) ) {
								remaining = path2.substring(basePath4.length());
								found = true;
							}
							
							parent = parent.getParentFile();
						}
						
						if ( found ) {
							buffer = new StringBuffer("..");
							
							int i = 1;
							while ( i < level ) {
								buffer.append("/..");
								i++;
							}
							
							if ( remaining.length() > 0 ) {
								
								int len = buffer.length();
								char last = buffer.charAt(len-1);
								if ( last!='/' && last!='\\' ) buffer.append('/');
								
								char first = remaining.charAt(0);
								if ( first == '\\' || first == '/' ) 
									buffer.append(remaining.substring(1));
								else buffer.append(remaining);
							}
							
							relativePath = buffer.toString().replace('/', File.separatorChar);
						}
						else {
							// No common ancestor, as with paths on different drives, leaves the
							// canonical absolute path.
							relativePath = path2;
						}
						
					}					
				}
			}
			if ( unixFormat ) relativePath = relativePath.replace(File.separatorChar, '/');
			// One leading separator is removed from whatever result was built, such as the one
			// left after the base prefix was cut off.
			if ( relativePath.startsWith("/") || relativePath.startsWith("\\") )
				relativePath = relativePath.substring(1);
		}
		
		return relativePath;		
	}	
	
	/**
	 * Demonstrates a round trip: a relative path is computed against a base and then resolved back
	 * against the same base.
	 */
	public static void main(String[] args) {
		String pathOld = "z:\\_sample/123456/AAA2";
		String basePathOld = "z://_samPle\\123456/AAA/sss/222";
		String relPath = relativize(pathOld, basePathOld, true);
		System.out.println(new StringBuffer().append("R: ").append(relPath).toString());
		String absPath = resolvePath(relPath, basePathOld, false);
		System.out.println(new StringBuffer().append("A: ").append(absPath).toString());
	}
}
