/*
 * Maps the integer status codes of a clean-room batch to named steps and gives each status its
 * next, previous or instruction step. The static lookup map turns a code into its constant, and
 * each step method switches on that constant. Some constants carry a resource-bundle key for the
 * text of their instruction, and the rest carry null. The codes are explicit, so SHIPPED is 9 and
 * CANCELLED is 10 even though CANCELLED is declared first.
 */
package obvatia.forms.enhancedcleanroom;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum CleanRoomBatchEnhancedStepInstructions {
	NEW(0, null),
	CLOSED(1, null),
	COMPLETED(2, null),
	REJECTED(3, null),
	WASHED(4, "instructionWashed"),
	DRIED(5, "instructionDried"),
	FOLDED(6, "instructionFolded"),
	OUT_OF_CLEANROOM(7, null),
	PACKED(8, "instructionPacked"),
	CANCELLED(10, null),
	SHIPPED(9, "instructionShipping"),
	NONE(-1, null);
	
	/**
	 * Filled once from every constant, keyed by its status code, so each code must stay unique or
	 * a later constant would replace an earlier one.
	 */
	private static final Map<Integer, CleanRoomBatchEnhancedStepInstructions> lookup = new HashMap<>();

    static {
        for (CleanRoomBatchEnhancedStepInstructions s : EnumSet.allOf(CleanRoomBatchEnhancedStepInstructions.class))
            lookup.put(s.getStatus(), s);
    }
    
    private final int status;
    private final String descriptionBundleKey;

    private CleanRoomBatchEnhancedStepInstructions(int status, String descriptionBundleKey) {
        this.status = status;
        this.descriptionBundleKey = descriptionBundleKey;
    }

    /**
     * Only the chain NEW, WASHED, DRIED, FOLDED, PACKED advances; for example nextStep(4) finds
     * WASHED and returns DRIED. Other known codes give NONE. An unknown code makes the lookup
     * return null, and the switch then throws NullPointerException.
     */
    public static CleanRoomBatchEnhancedStepInstructions nextStep(int batchStatus) {
    	CleanRoomBatchEnhancedStepInstructions currentStep = lookup.get(batchStatus);

    	switch (currentStep) {
			case NEW: return CleanRoomBatchEnhancedStepInstructions.WASHED;
			case WASHED: return CleanRoomBatchEnhancedStepInstructions.DRIED;
			case DRIED: return CleanRoomBatchEnhancedStepInstructions.FOLDED;
			case FOLDED: return CleanRoomBatchEnhancedStepInstructions.PACKED;
			default: return CleanRoomBatchEnhancedStepInstructions.NONE;
    	}
    }
    
    /**
     * Walks the same chain backwards, so previousStep(4) returns NEW and previousStep(8) returns
     * FOLDED; NEW and any code off the chain give NONE.
     */
    public static CleanRoomBatchEnhancedStepInstructions previousStep(int batchStatus) {
    	CleanRoomBatchEnhancedStepInstructions currentStep = lookup.get(batchStatus);

    	switch (currentStep) {
			case WASHED: return CleanRoomBatchEnhancedStepInstructions.NEW;
			case DRIED: return CleanRoomBatchEnhancedStepInstructions.WASHED;
			case FOLDED: return CleanRoomBatchEnhancedStepInstructions.DRIED;
			case PACKED: return CleanRoomBatchEnhancedStepInstructions.FOLDED;
			default: return CleanRoomBatchEnhancedStepInstructions.NONE;
    	}
    }
    
    /**
     * Same as nextStep except that PACKED leads on to SHIPPED, so instructionsStep(8) returns
     * SHIPPED where nextStep(8) returns NONE.
     */
    public static CleanRoomBatchEnhancedStepInstructions instructionsStep(int batchStatus) {
    	CleanRoomBatchEnhancedStepInstructions currentStep = lookup.get(batchStatus);

    	switch (currentStep) {
			case NEW: return CleanRoomBatchEnhancedStepInstructions.WASHED;
			case WASHED: return CleanRoomBatchEnhancedStepInstructions.DRIED;
			case DRIED: return CleanRoomBatchEnhancedStepInstructions.FOLDED;
			case FOLDED: return CleanRoomBatchEnhancedStepInstructions.PACKED;
			case PACKED: return CleanRoomBatchEnhancedStepInstructions.SHIPPED;
			default: return CleanRoomBatchEnhancedStepInstructions.NONE;
    	}
    }

	public int getStatus() {
		return status;
	}

	public String getDescriptionBundleKey() {
		return descriptionBundleKey;
	}
}
