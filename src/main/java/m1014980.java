/**
 * Declares an empty class with no fields, methods or behaviour.
 */
class m1014980 {}
