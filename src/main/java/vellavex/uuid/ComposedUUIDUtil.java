package vellavex.uuid;

import vellavex.utilities.uuid.UUIDUtility;

import java.util.Objects;

/**
 * Hilfsmethoden fuer andere Klassen zur Vereinfachung der
 * Vergleichen oder Extrahieren von Werten zwischen
 * Composed UUIDs
 *
 */
public class ComposedUUIDUtil {
	
	/**
	 * Branch parts are compared with Objects.equals, so two UUIDs without a branch count as the
	 * same branch. The ComposedUUID arguments themselves must not be null.
	 */
	public static boolean isSameBranchUUID(ComposedUUID uuid1, ComposedUUID uuid2) {
		return Objects.equals(uuid1.getBranchUUID(), uuid2.getBranchUUID());
	}
	
	public static boolean isSameContextUUID(ComposedUUID uuid1, ComposedUUID uuid2) {
		return Objects.equals(uuid1.getContextUUID(), uuid2.getContextUUID());
	}
	
	
	/**
	 * Returns <tt>true</tt> if all parts of the UUIDs are identical except the LRS part, 
	 * and the LRS is different.
	 */
    public static boolean isJustLRSDiffers(ComposedUUID uuid1, ComposedUUID uuid2) {
    	if(isIdenticalIgnoreLRS(uuid1, uuid2) == false) {
    		return false;
    	}
    	// This line is reached only when everything but the LRS matches, so equal LRS values mean
    	// fully identical UUIDs and give false.
    	if(uuid1.getLocalReuseSequence() != uuid2.getLocalReuseSequence()) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     * Determines whether the ComposedUUIDs are identical without analyzing 
     * the LRS part (local reuse sequence). 
     * 
     */
    public static boolean isIdenticalIgnoreLRS(ComposedUUID uuid1, ComposedUUID uuid2) {
    	// Both arguments are modified during the call. Their LRS is set to 0 so that equals
    	// ignores it, and the finally block writes the saved values back even when equals throws.
    	// Passing the same instance twice works, as both saved values are then equal.
    	boolean toReturn;
    	int lrs1 = uuid1.getLocalReuseSequence();
    	int lrs2 = uuid2.getLocalReuseSequence();
    	try {
        	uuid1.setLocalReuseSequence(0);
        	uuid2.setLocalReuseSequence(0);
        	toReturn = uuid1.equals(uuid2);
    	} finally {
    		uuid1.setLocalReuseSequence(lrs1);
			uuid2.setLocalReuseSequence(lrs2);
    	}
    	return toReturn;
    }
    
    /**
     * Returns <tt>true</tt> if the context is identical and the object is the 
     * same (same object as far as TF is concerned).
     */
    public static boolean isContextAndObjectIdentical(ComposedUUID uuid1, ComposedUUID uuid2) {
    	// Context parts are compared null-safely, so two UUIDs without a context and with equal
    	// object parts give true.
    	if(isSameContextUUID(uuid1, uuid2) && isSameObjectUuid(uuid1, uuid2)) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
	/**
	 * Anpassen der ComposedUUID fuer Umgebungen ohne Branch-Unterstuetzung.
	 * <br> <br>
	 * Anpassungen vornehmen:
	 * <ul>
	 * <li> Root-UUIDs: ObjectUUID = HashUUID(objectUUID, branchUUID=Alt) </li>
	 * <li> Dependency-UUIDs: Branch-Part einfach loeschen </li>
	 * </ul>
	 * 
	 * @param composedUUID   To adapt
	 * @param branchIdOfRoot BranchId of Root object for adaption.
	 */
	public static void adaptComposedUUIDForNoBranchSupport(ComposedUUID composedUUID, String branchIdOfRoot) {
		
		// The branch is cleared on every path, even when it was already null. Only a non-empty
		// branch can be folded into the objectUUID.
		String branchUUID = composedUUID.getBranchUUID();
		String objectUUID = composedUUID.getObjectUUID();
		if(branchUUID != null && branchUUID.length() > 0) {
			// A root whose objectUUID equals its branch keeps its objectUUID.
			// adaptComposedUUIDForBranchSupport produces exactly that shape when branchIdOfRoot is
			// null, so such roots come back unchanged after both adaptions.
			if(composedUUID.isRoot()) {
				// Root-UUID -> hash - But only if branchUUID != objectUUID
				if(objectUUID.equals(branchUUID) == false) {
					composedUUID.setObjectUUID(UUIDUtility.createCombinedMD5HashUUID(objectUUID, branchUUID));						
				}
			} else {
				// Dependency UUID -> wenn Base-Branches abweichen, einen Hash bilden.
				// Wenn identisch, dann muss behalten werden, sonst ist die UUID auf einmal im Branch "".
				if(branchUUID.equals(branchIdOfRoot) == false) {
					// A dependency whose branch matches branchIdOfRoot keeps its objectUUID. With
					// branchIdOfRoot null, every non-empty branch gets hashed.
					composedUUID.setObjectUUID(
							UUIDUtility.createCombinedMD5HashUUID(objectUUID, branchUUID));
				}
			}
		}
		// BranchUUID entfernen
		composedUUID.setBranchUUID(null);
	}

	/**
	 * Anpassen der ComposedUUID fuer branch support, sofern keine BranchUUID gesetzt ist.
	 * <br>
	 * Anpassungen vornehmen:
	 * <ul>
	 * <li> Root-UUIDs: branchUUID=branchIdOfRoot, falls vorhanden, sonst objectUUID
	 * <li> Dependency-UUIDs: branchUUID=branchIdOfRoot
	 * </ul>
	 * 
	 * @param composedUUID  To adapt
	 * @param branchIdOfRoot BranchId of Root object for adaption.
	 */
	public static void adaptComposedUUIDForBranchSupport(ComposedUUID composedUUID, String branchIdOfRoot) {
		
		String branchUUID = composedUUID.getBranchUUID();
		String objectUUID = composedUUID.getObjectUUID();
		// Only UUIDs without a branch (null or empty) are changed. An existing branch is never
		// overwritten.
		if(branchUUID == null || branchUUID.length() == 0) {

			if(composedUUID.isRoot()) {
				if(branchIdOfRoot != null) {
					// Dependents haben ggf. bereits den Branch, der 
					// 'vorgegeben' vom Root ist.
					branchUUID = branchIdOfRoot;
				} else {
					// Root-UUID -> UUID selbst als branchUUID verwenden (identische UUIDs)
					branchUUID = objectUUID;					
				}
			} else {
				// Dependency-UUID -> Root-UUID uebernehmen (wenn vorhanden)
				// Der branchIdOfRoot kann null sein, dann wird null als branchUUID gesetzt
				// und die Logik ist dann diese:
				// - haben zwei UUIDs null als branch, und das objectUUID-Part ist identisch, dann
				//   sind die Objekte IDENTISCH!
				branchUUID = branchIdOfRoot;
			}
			// For a dependency with branchIdOfRoot null this stores null, so an empty branch
			// becomes null.
			composedUUID.setBranchUUID(branchUUID);
		}
	}
	

	/**
	 * Vergleichen, ob zwei UUID im selben Branch sind.
	 * <br> Identifiziert sich auf das Branch-Teil der ComposedUUID. Beispiel:
	 * "BIDP:BIDC:BVIDP:BVIDC" ist im selben Branch wie "BIDP:BIDC:R+5", da die jeweiligen BranchUUID-Teile identisch sind (BIDP:BIDC). 
	 * 
	 * @param composedUUID1 First UUID
	 * @param composedUUID2 Second UUID
	 * @return <tt>true</tt> when UUIDs are in same branch.
	 */
	public static boolean isSameBranch(ComposedUUID composedUUID1, ComposedUUID composedUUID2) {
		return isSameBranchUUID(composedUUID1, composedUUID2);
	}
	
	/**
	 * Vergleichen, ob zwei uuid im selben Branch sind.
	 * <br> Identifiziert sich auf das Branch-Teil der ComposedUUID. Beispiel:
	 * "BIDP:BIDC:BVIDP:BVIDC" ist im selben Branch wie "BIDP:BIDC:R+5", da die jeweiligen BranchUUID-Teile identisch sind (BIDP:BIDC). 
	 * 
	 * @param uuid1 First uuids
	 * @param uuid2 Second uuids
	 * @return <tt>true</tt> when uuids are in same branch.
	 */
	public static boolean isSameBranch(String uuid1, String uuid2) {
		ComposedUUID composedUUID1 = ComposedUUIDParser.parseComposedUUID(uuid1);
		ComposedUUID composedUUID2 = ComposedUUIDParser.parseComposedUUID(uuid2);
		return isSameBranch(composedUUID1, composedUUID2);
	}

	/**
	 * Returns <tt>true</tt> if both uuids are in same version. 
	 * <br><br>
	 * Assumes of course that they reference the same object. Otherwise things become nonsense - 
	 * version are object based...
	 * 
	 * @param uuid1
	 * @param uuid2
	 * @return
	 */
	public static boolean isSameVersionId(String uuid1, String uuid2) {
		ComposedUUID composedUUID1 = ComposedUUIDParser.parseComposedUUID(uuid1);
		ComposedUUID composedUUID2 = ComposedUUIDParser.parseComposedUUID(uuid2);
		return composedUUID1.getVersionID().equals(composedUUID2.getVersionID());
	}
	
	
	/**
	 * Grundgeruest fuer eine relative Revision. <br>
	 * Convenience Methode, um ein Revision-Entry zu erzeugen. Die erzeugte Revision 
	 * ist immer relative, damit gewaehrleistet ist, dass diese schreibbar ist.  
	 * 
	 * @param relativeRevisionValue
	 * @return
	 */
	public static String buildRelativeRevision(long relativeRevisionValue) {
		StringBuilder sb = new StringBuilder();
		// For example 5 gives "R+5" and 0 gives "R+0". A negative value is appended with its sign,
		// so -3 gives "R+-3".
		sb.append(ComposedUUID.RELATIVE_REVISION_PREFIX);
		sb.append(relativeRevisionValue);
		return sb.toString();
	}

	/**
	 * Hilfsmethode zum Generieren von Dependency UUIDs aus einer Root UUID. Bei einem
	 * UUID Wechsel (innerhalb eines Branches) werden uuids ja bereits generiert (valid UUID). 
	 * Gleichzeitig gibt es ggf. Dependents auf dieser dazugehoerigen (alten) 
	 * UUID (invalid UUID).
	 * <br><br>
	 * Um zu verhindern, dass diese invaliden UUIDs in TwinFILE persistiert werden, duerfen
	 * diese vor Einsatz in TwinFILE angepasst werden. Anpassung besteht darin,
	 * den UUID-Part, der nicht in die Berechnung der VersionID geht, anzupassen,
	 * so dass TwinFile diese UUID akzeptiert und verarbeitet.
	 * <br><br>
	 * Hierbei wird der Branch inklusive Revision der neuen ParentUUID mit neuen uuid 
	 * aus einer vorhandenen (alten) UUID ergaenzt und diese zurueckgegeben.
	 * 
	 * @param oldUuidContent Die alte UuidContent (invalide)
	 * @param newUUIDOfParent Die neue uuid des Parent Objektes
	 * @return Die neue, validere uuid
	 */
	public static String createNewUUIDForDependentChild(String oldUuidContent, String newUUIDOfParent) {
		// Both strings are parsed into new objects, so changing oldComposed affects only the
		// returned string.
		ComposedUUID oldComposed = ComposedUUIDParser.parseComposedUUID(oldUuidContent);
		ComposedUUID newComposed = ComposedUUIDParser.parseComposedUUID(newUUIDOfParent);
		
		// Es wird ein komplett neuer Branch-Part verwendet.
		oldComposed.setBranchUUID(newComposed.getBranchUUID());
		// Only branch and revision come from the new parent. Object, context and LRS are kept from
		// the old UUID.
		oldComposed.setRevision(newComposed.getRevision());
		
		return oldComposed.toString();
	}
	
	
	/**
	 * Vergleichen, ob sich der Root-Status aendert.
	 * 
	 * @param uuid1 First UUID
	 * @param uuid2 Second UUID
	 * @return <tt>true</tt> when UUID changed from Root->NotRoot or NotRoot->Root
	 */
	public static boolean isRootChanged(String uuid1, String uuid2) {
		ComposedUUID composedUUID1 = ComposedUUIDParser.parseComposedUUID(uuid1);
		ComposedUUID composedUUID2 = ComposedUUIDParser.parseComposedUUID(uuid2);
		return isRootChanged(composedUUID1, composedUUID2);
	}
	
	/**
	 * Vergleichen, ob sich der Root-Status aendert.
	 * 
	 * @param composedUUID1 First UUID
	 * @param composedUUID2 Second UUID
	 * @return <tt>true</tt> when UUID changed from Root->NotRoot or NotRoot->Root
	 */
	public static boolean isRootChanged(ComposedUUID composedUUID1, ComposedUUID composedUUID2) {
		// XOR is true exactly when one of the two is a root, and false when both or neither are.
		return (composedUUID1.isRoot() ^ composedUUID2.isRoot());
	}

	
	/**
	 * Vergleichen, ob sich MD5-Hashanteil aendert.
	 * 
	 * @param uuid1 First UUID
	 * @param uuid2 Second UUID
	 * @return <tt>true</tt> when UUID's ObjectUUID part changes
	 */
	public static boolean isObjectUUIDChanged(String uuid1, String uuid2) {
		ComposedUUID composedUUID1 = ComposedUUIDParser.parseComposedUUID(uuid1);
		ComposedUUID composedUUID2 = ComposedUUIDParser.parseComposedUUID(uuid2);
		return isObjectUUIDChanged(composedUUID1, composedUUID2);
	}

	
	/**
	 * Vergleichen, ob sich MD5-Hashanteil aendert.
	 * 
	 * @param composedUUID1 First UUID
	 * @param composedUUID2 Second UUID
	 * @return <tt>true</tt> when UUID's ObjectUUID part changes
	 */
	public static boolean isObjectUUIDChanged(ComposedUUID composedUUID1, ComposedUUID composedUUID2) {
		// Unlike isSameObjectUuid, this calls equals on the first objectUUID, so that part must
		// not be null. A null second part gives true.
		return (composedUUID1.getObjectUUID().equals(composedUUID2.getObjectUUID()) == false);
	}

	/**
	 * Determines whether this is an unresolved relative revision.
	 */
	public static boolean isRelativeRevision(String uuidContent) {
		return ComposedUUIDParser.parseComposedUUID(uuidContent).isRelativeRevision();
	}

	/**
	 * Determines whether there is any value set for the Local Reuse Sequence.
	 * @param uuidContent
	 */
	public static boolean isLRSSet(String uuidContent) {
		int lrs = ComposedUUIDParser.extractLocalReuseSequence(uuidContent);
		// Zero and negative values both count as not set.
		if(lrs > 0) {
			return true;
		} else {
			return false;
		}
	}
	

	/**
	 * Determines whether between old and new ComposedUUID only a Context 
	 * was added, and its not a commit.
	 * @param oldComposedUUID
	 * @param newComposedUUID
	 */
	public static boolean isContextAddedNoRevision(ComposedUUID oldComposedUUID, ComposedUUID newComposedUUID) {
		
		// An object or branch change rules this case out even when a context was added.
		if(isObjectUUIDChanged(oldComposedUUID, newComposedUUID)) {
			return false;
		}
		if(isSameBranch(oldComposedUUID, newComposedUUID) == false) {
			return false;
		}
		return isContextAdded(oldComposedUUID, newComposedUUID);
	}
	
	
	/**
	 * Determines whether between old and new ComposedUUID a Context 
	 * was added.
	 * @param oldComposedUUID
	 * @param newComposedUUID
	 */
	public static boolean isContextAdded(ComposedUUID oldComposedUUID, ComposedUUID newComposedUUID) {
		
		// Only null counts as no context. An empty context string counts as present, and a context
		// replaced by another one gives false.
		boolean wasContext = oldComposedUUID.getContextUUID() != null; 
		boolean isContext = newComposedUUID.getContextUUID() != null;
		if(!wasContext && isContext) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Determines whether between old and new ComposedUUID a Context 
	 * was removed.
	 * @param oldComposedUUID
	 * @param newComposedUUID
	 */
	public static boolean isContextRemoved(ComposedUUID oldComposedUUID, ComposedUUID newComposedUUID) {
		boolean wasContext = oldComposedUUID.getContextUUID() != null; 
		boolean isContext = newComposedUUID.getContextUUID() != null;
		if(wasContext && !isContext) {
			return true;
		} else {
			return false;
		}
	}

	
	/**
	 * Prueft, ob sich die ComposedUUIDs nur durch eine tempUUIDChange unterscheiden, und
	 * am Root. Ansonsten liefert die Methode false.
	 * Wird intern verwendet. 
	 */
	public static boolean isTempUUIDChange(ComposedUUID oldComposed, ComposedUUID newComposed) {
		if(oldComposed.isRoot() && newComposed.isRoot()) {
			// Only roots without a revision on both sides qualify. Any revision set on either side
			// gives false.
			if(oldComposed.getRevision() == null && newComposed.getRevision() == null) {

				// Wurde ein Context hinzugefuegt?
				if(isContextAdded(oldComposed, newComposed) && isSameObjectUuid(oldComposed, newComposed) && isSameBranch(oldComposed, newComposed)) {
					return true;
				} else if(isSameContextUUID(oldComposed, newComposed) == false && isObjectUUIDChanged(oldComposed, newComposed) && isBranchRemoved(oldComposed, newComposed)){
					return true;
				}
			}
			
		}
		return false;
	}
	
	/**
	 * Determines whether the objectUUID is identical for both UUIDs.
	 */
	public static boolean isSameObjectUuid(ComposedUUID oldComposedUUID, ComposedUUID newComposedUUID) {
		return Objects.equals(oldComposedUUID.getObjectUUID(), newComposedUUID.getObjectUUID());
	}

	
	/**
	 * Returns <tt>true</tt> when a branch ID is introduced. For example
	 * if a object from release line A is copied into release line B.
	 * @param oldComposed Old ComposedUUID
	 * @param newComposed New ComposedUUID
	 */
	public static boolean isBranchAdded(ComposedUUID oldComposed, ComposedUUID newComposed) {
		// Wurde ein Branch hinzugefannt.
		if(oldComposed.getBranchUUID() == null && newComposed.getBranchUUID() != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns <tt>true</tt> when a branch ID is removed.
	 * @param oldComposed Old ComposedUUID
	 * @param newComposed New ComposedUUID
	 */
	public static boolean isBranchRemoved(ComposedUUID oldComposed, ComposedUUID newComposed) {
		// The arguments are swapped, so this is true when old has a branch and new has none.
		return isBranchAdded(newComposed, oldComposed);
	}


}
