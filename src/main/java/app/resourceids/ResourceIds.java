/*
 * Four integer constants, fixed at compile time, shared by name with other code.
 */
package app.resourceids;

public final class ResourceIds
{
	public static final int idOne = 2131689476;
	
	public static final int idTwo = 2131689733;
	
	public static final int idThree = 2131689745;
	
	public static final int idFour = 2131689746;
}
