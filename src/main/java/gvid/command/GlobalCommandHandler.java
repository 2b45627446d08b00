/*
 * Declares an empty class with no fields or methods of its own.
 */
package gvid.command;

public class GlobalCommandHandler
{
}
