/*
 * Shows the TaskQueue's tasks as a list with one status icon each, and turns list commands into
 * queue operations on the selected row. The queue is built with a ListRefresher over this form as
 * the listener it runs after changes. Selecting a row opens a second list with that task's detail
 * lines, and back returns here. An optional extra command can be attached with its own action.
 */
package unnamed;

import com.mps.sync.TTSyncMain;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class TaskListForm extends SelectableList implements
	    CommandListener
{
	private Command extraCommand = null;
	private Runnable extraAction = null;
	
	Image doneIcon = null;
	Image waitingIcon = null;
	Image doingIcon = null;
	Image stopIcon = null;
	private TaskQueue taskQueue;
	
	public TaskListForm()
    {
        super("", Choice.IMPLICIT,Navigator.defaultStyle);
        // Commands.init() runs before any Commands field is read below.
        Commands.init();
        this.setTitle("任务列表");
        Log.log("init task form start");
        this.addCommand(Commands.removeFinishedCommand);
        this.addCommand(Commands.removeCommand);
        this.addCommand(Commands.moveUpCommand);
        this.addCommand(Commands.moveDownCommand);
        this.addCommand(Commands.runCommand);
        this.setCommandListener(this);
        // Creating the queue also starts its scheduling thread.
        taskQueue = new TaskQueue(new ListRefresher(this));
        // Images load in order, and a failure skips the rest: if waiting.png fails, waitingIcon,
        // doingIcon and stopIcon all stay null and those rows show no icon.
        try
        {
            doneIcon = Image.createImage("/done.png");
            waitingIcon = Image.createImage("/waiting.png");
            doingIcon = Image.createImage("/doing.png");
            stopIcon = Image.createImage("/stop.png");
        }
        catch(Exception e)
        {
            
        }
        Log.log("init taskform ok");
    }
	
	/**
	 * Brings the rows in line with the queue in place instead of clearing them. Row i is updated
	 * or appended with task i, and the icon is chosen in the order stopped, done, running,
	 * waiting. Leftover rows are then trimmed; with 5 rows and 3 tasks, rows 0 to 2 are updated
	 * and removeItem(3) runs twice.
	 */
	private void rebuildItems()
	{
		int count = taskQueue.getTaskCount();
		Image image = null;
		for (int idx=0;idx<count;++idx)
		{
			Task item = taskQueue.getTask(idx);
			image = null;
			if (item.isStopped())
            {
                image = this.stopIcon;
            }
			else if (item.isDone())
			{
				image = this.doneIcon;
			}
			else if (item.isRunning())
			{
				image = this.doingIcon;
			}
			else
			{
				image = this.waitingIcon;
			}
			
			if (idx<size())
			{
				//修改
				setItem(idx,item.getName(),image);
			}
			else
			{
				//新增
				addItem(item.getName(),image);
			}
		}
		
		//删除多余项
		while (size()>count)
		{
			removeItem(count);
		}
	}
	
	public void commandAction(Command command, Displayable d)
	{
		// extraCommand stays null until setExtraCommand runs, so this branch cannot match before
		// then.
		if (command==this.extraCommand)
		{
			this.extraAction.run();
		}
		else if (command==Commands.removeCommand)
		{
			int idx = this.getSelectedIndex();
			if (idx >= 0)
			{
                // The queue refuses to remove a running task or an index past the end.
                if (!taskQueue.removeTask(idx))
                {
                   AppConfig.showError("错误","请先停止任务");
                }
			}
		}
		else if (command==Commands.removeFinishedCommand)
		{
			// Removal of finished tasks is done later by the queue's own thread, not here.
			taskQueue.requestRemoveFinished();
		}
		else if (command==Commands.moveUpCommand)
		{
			int idx = this.getSelectedIndex();
			// The top row has nowhere to move, so index 0 is skipped here.
			if (idx > 0)
			{
				taskQueue.moveTaskUp(idx);
			}
		}
		else if (command==Commands.moveDownCommand)
		{
			int idx = this.getSelectedIndex();
			if (idx >= 0)
			{
				taskQueue.moveTaskDown(idx);
			}
		}
		else if (command==Commands.runCommand)
		{
			int idx = this.getSelectedIndex();
			if (idx >= 0)
			{
				Task item = taskQueue.getTask(idx);
				if (item != null)
				{
					// Starts the task directly, outside the queue's one-at-a-time scheduling.
					item.start();
				}
			}
		}
		else if (command==SelectableList.selectCommand)
		{
			int idx = this.getSelectedIndex();
			if (idx >= 0)
			{
				Task item = taskQueue.getTask(idx);
				if (item != null)
				{
					SelectableList sl = new SelectableList("任务细节",Choice.IMPLICIT);
					Vector items = SyncUtil.splitString(item.getDetail(), "\n");
					for (int i=0;i<items.size();++i)
					{
						sl.addItem(items.elementAt(i).toString(),null);
					}
					sl.addCommand(Commands.backCommand);
					// The detail list shares this listener, so its back command lands on the
					// branch below.
					sl.setCommandListener(this);
					Navigator.show(TTSyncMain.getDisplay(),sl);
				}
			}
		}
		else if (command==Commands.backCommand)
		{
			Navigator.show(TTSyncMain.getDisplay(),this);
		}
	}

	public TaskQueue getTaskQueue()
	{
		return taskQueue;
	}

	/**
	 * Only one extra command is stored, and a later call replaces the command and action used by
	 * commandAction.
	 */
	public void setExtraCommand(Command command,Runnable action)
	{
		this.extraCommand = command;
		this.extraAction = action;
		this.addCommand(this.extraCommand);
	}

	static void accessRebuildItems(TaskListForm form)
	{
		form.rebuildItems();
	}

}
