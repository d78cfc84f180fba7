/*
 * Holds an ordered list of tasks and runs them one at a time from a thread started by the
 * constructor. Every 500 ms the thread scans the list: it purges done tasks if a purge was
 * requested, notes whether any task is running, and starts the first task that is neither running
 * nor done when none is running. Changes from other threads are synchronized on this queue, and
 * each change runs the listener so a view can redraw.
 */
package unnamed;

import java.util.Vector;

public class TaskQueue implements Runnable
{
	private Vector tasks;
	private boolean removeFinished;
	private boolean stopped = false;
	private Runnable listener;
	
	public TaskQueue(Runnable rr)
	{
		tasks = new Vector();
		new Thread(this).start();
		this.listener = rr; 
	}
	
	/**
	 * Add a task
	 * @param item
	 */
	public void addTask(Task item)
	{
		synchronized (this)
		{
			this.tasks.addElement(item);
			listener.run();
		}
	}
	
	public boolean removeTask(int pos)
	{
		synchronized (this)
		{
			if (pos >= tasks.size())
				return false;
			Task item = (Task)this.tasks.elementAt(pos);	
			if (item.isRunning())
			{
				return false;
			}
			tasks.removeElementAt(pos);
			listener.run();
			return true;
		}	
	}
	
	/**
	 * Remove all finished tasks
	 */
	public void requestRemoveFinished()
	{
		// Only sets the flag; the scanning thread removes the done tasks on its next pass and then
		// clears the flag.
		removeFinished = true;
	}
	
	public int getTaskCount()
	{
		return this.tasks.size();
	}
	
	public Task getTask(int pos)
	{
		if (pos >= tasks.size())
			return null;
		return (Task)this.tasks.elementAt(pos);
	}
	
	public boolean moveTaskUp(int pos)
	{
		synchronized (this)
		{
			if (pos >= tasks.size())
				return false;
			if (pos == 0)
				return true;
			Object item = tasks.elementAt(pos);
			tasks.removeElementAt(pos);
			tasks.insertElementAt(item, pos-1);
			listener.run();
		}
		return true;
	}
	
	public boolean moveTaskDown(int pos)
	{
		synchronized (this)
		{
			if (pos >= tasks.size())
				return false;
			// The last task cannot move further down, so this reports success with no change.
			if (pos == tasks.size()-1)
				return true;
			Object item = tasks.elementAt(pos);
			tasks.removeElementAt(pos);
			// The removal shrinks the list by one, so the old slot may now be past the end. For
			// example, with 4 tasks and pos 2, size drops to 3 and the item is appended at index
			// 3; with pos 1 it is inserted at index 2.
			if (pos == tasks.size()-1)
			{
				tasks.addElement(item);
			}
			else
			{
				tasks.insertElementAt(item,pos+1);
			}
			listener.run();
		}
		return true;
	}
	
	public void run()
	{
		while (!stopped)
		{
			try
			{
				boolean running = false;
				Task next = null;
				for (int idx=0;idx<tasks.size();++idx)
				{
					Task item = (Task)tasks.elementAt(idx);
					synchronized(this)
					{
						if (item.isDone() && this.removeFinished)
						{
							this.tasks.removeElement(item);
							// Stepping idx back keeps the scan from skipping the element that
							// shifted into this slot.
							--idx;
							continue;
						}
					}
					
					if (item.isRunning())
					{
						running = true;
					}
					else
					{
						boolean successful = item.isDone();
						if (!successful && next == null) 
						{
							next = item;
						}
					}
				}
				
				// The listener runs after every pass that has tasks, so running tasks' state
				// changes reach the view even when the list itself is unchanged.
				synchronized(this)
				{
					if (this.removeFinished)
					{
						this.removeFinished = false;
						listener.run();
					}
					else if (this.tasks.size() > 0)
					{
						listener.run();
					}
				}
				// A new task starts only when the scan found none running, which keeps one task
				// running at a time.
				if (!running && next!=null)
				{
					final Task tmp = next;
					Log.log("start now");
					Thread t = new Thread(new TaskRunner(this,tmp));
					t.start();
				}
				Thread.sleep(500);
			}
			catch (Exception e)
			{
				try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException ie)
				{
				}
			}
		}
	}
}
