package unnamed;

/**
 * A family row of the family switch dialog.
 */
public class FamilyItem extends HomeFuncItem {
}
