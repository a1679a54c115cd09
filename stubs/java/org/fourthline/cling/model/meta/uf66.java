// Stand-in for a Cling org.fourthline.cling.model.meta type that the app names only as
// org.fourthline.cling.model.meta.uf66, the type of a field it never uses; which type it is cannot
// be told from the code, and nothing is called on it.
package org.fourthline.cling.model.meta;

public class uf66 {
}
